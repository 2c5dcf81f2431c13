/*
 * Validates login and trade passwords, returning true on a pass and storing the message for the
 * first failed rule in error, read back through getErrorDesc. The field is never cleared, so after
 * a passing check it still holds any earlier failure's message.
 */
package com.norretia.utils;

public class CheckPwdStrength{
	String error = "";
	
	public boolean pwdStrength(String username,String pwd){
		boolean ret  = false;
		if(pwd== null||pwd.length()<6){
			error = "密码长度不能小于6位";
			return ret;
		}
		if(username!=null&&username.equals(pwd)){
			error = "密码不能和用户名相同";
			return ret;
		}
		ret =false;
		// Passes as soon as any character falls outside 0-9; an all-digit password such as 123456
		// leaves ret false.
		for(int i=0;i<pwd.length();i++){
			char ch = pwd.charAt(i);
			if(ch<'0'||ch>'9'){  
				ret = true;
				break;
			}else{
				ret = false;
				continue;
			}
		} 
		if(!ret){
			error = "密码中不能只含有数字";
		}else{   				
				int scount=0;
				int seqnum=0;
				int seqnumd=0;
				char tmpch = 0;
				for(int k=0;k<pwd.length();k++){
					char cr = pwd.charAt(k);
					if(k==0){
						tmpch = cr;						
					}else{
						if(cr==tmpch)
							scount++;
						else
							scount=0;
						// scount counts repeats of the previous character, so it reaches 2 on the
						// third equal one: aaa fails at index 2.
						if(scount>=2){
							error = "密码中不能有连续3个（或以上）相同的数字或字符";
							ret = false;
							break ;	
						}
						// Ascending steps are counted only between two letters or digits whose
						// codes differ by one, so abc or 345 fails, while a run through
						// punctuation resets the counter.
						if(((cr>='0'&&cr<='9')||
							(cr>='a'&&cr<='z')||
							(cr>='A'&&cr<='Z'))&&
							((tmpch>='0'&&tmpch<='9')||
							(tmpch>='a'&&tmpch<='z')||
							(tmpch>='A'&&tmpch<='Z'))&&
							cr==(tmpch+1))
								seqnum++;
						else
								seqnum=0;
						if(seqnum>=2){
							error = "密码中不能有3个（或以上）连续的数字或字母";
							ret = false;
							break ;
						}
						if(((cr>='0'&&cr<='9')||
							(cr>='a'&&cr<='z')||
							(cr>='A'&&cr<='Z'))&&
							((tmpch>='0'&&tmpch<='9')||
							(tmpch>='a'&&tmpch<='z')||
							(tmpch>='A'&&tmpch<='Z'))&&
							cr==(tmpch-1))
								seqnumd++;
						else
								seqnumd=0;
						if(seqnumd>=2){
							error = "密码中不能有3个（或以上）连续的数字或字母";
							ret = false;
							break ;
						}
						tmpch = cr;	
					}
					
				}
		}
		return ret;
	}
	
	/**
	 * 交易密码强度检测方法
	 */
	public boolean tradePwdStrength(String username,String pwd){
		boolean ret  = false;
		// Trade passwords must be exactly six characters, and the loop below then requires each
		// one to be a digit.
		if(pwd== null||pwd.length()!=6){
			error = "密码只能是6位数字";
			return ret;
		}
		if(username!=null&&username.equals(pwd)){
			error = "密码不能和用户名相同";
			return ret;
		}
		ret =false;
		for(int i=0;i<pwd.length();i++){
			char ch = pwd.charAt(i);
			if(ch<'0'||ch>'9'){  
				ret = false;
				break;
			}else{
				ret = true;
				continue;
			}
		} 
		if(ret){
			int scount=0;
			int seqnum=0;
			int seqnumd=0;
			char tmpch = 0;
			for(int k=0;k<pwd.length();k++){
				char cr = pwd.charAt(k);
				if(k==0){
					tmpch = cr;						
				}else{
					if(cr==tmpch)
						scount++;
					else
						scount=0;
					if(scount>=2){
						error = "密码中不能有连续3个（或以上）相同的数字";
						ret = false;
						break ;	
					}
					// With only digits, the same checks apply without the letter-or-digit guard:
					// 123456 fails at index 2, while 112233 passes because no counter reaches 2.
					if(cr==(tmpch+1))
						seqnum++;
					else
						seqnum=0;
					if(seqnum>=2){
						error = "密码中不能有3个（或以上）连续的数字";
						ret = false;
						break ;
					}
					if(cr==(tmpch-1))
						seqnumd++;
					else
						seqnumd=0;
					if(seqnumd>=2){
						error = "密码中不能有3个（或以上）连续的数字";
						ret = false;
						break ;
					}
					tmpch = cr;	
				}					
			}
		}else{
			error = "密码只能是6位数字";
		}
		return ret;
	}
	

	/**
	 * @return the error
	 */
	public String getErrorDesc() {
		return error;
	}
}
