package com.norretia.utils;

/**
 * A plain holder for the attachment and body fields of an email message. Every field starts as
 * null and none is checked when set.
 */
public class EmailData {

	/**
	 * Values in the trailing comments are examples of what each field holds, such as "01" for the
	 * column or "pdf" for the type.
	 */
	private String email_bodytype; // 请求类型
	private String email_bodysource; // 邮件正文(政策到账通知)
	private String email_contenttype; // 频道栏目(01)
	private String email_attachname2; // 上传的附件名
	private String email_type; // 附件类型(pdf)
	private String email_busino; // 生成附件的流水号(1000000108)
	private String email_contentsource; // 0 政策电子凭证
	private String email_end;

	/**
	 * @return the email_bodytype
	 */
	public String getEmail_bodytype() {
		return email_bodytype;
	}

	/**
	 * @param email_bodytype the email_bodytype to set
	 */
	public void setEmail_bodytype(String email_bodytype) {
		this.email_bodytype = email_bodytype;
	}

	/**
	 * @return the email_bodysource
	 */
	public String getEmail_bodysource() {
		return email_bodysource;
	}

	/**
	 * @param email_bodysource the email_bodysource to set
	 */
	public void setEmail_bodysource(String email_bodysource) {
		this.email_bodysource = email_bodysource;
	}

	/**
	 * @return the email_contenttype
	 */
	public String getEmail_contenttype() {
		return email_contenttype;
	}

	/**
	 * @param email_contenttype the email_contenttype to set
	 */
	public void setEmail_contenttype(String email_contenttype) {
		this.email_contenttype = email_contenttype;
	}

	/**
	 * @return the email_attachname2
	 */
	public String getEmail_attachname2() {
		return email_attachname2;
	}

	/**
	 * @param email_attachname2 the email_attachname2 to set
	 */
	public void setEmail_attachname2(String email_attachname2) {
		this.email_attachname2 = email_attachname2;
	}

	/**
	 * @return the email_type
	 */
	public String getEmail_type() {
		return email_type;
	}

	/**
	 * @param email_type the email_type to set
	 */
	public void setEmail_type(String email_type) {
		this.email_type = email_type;
	}

	/**
	 * @return the email_busino
	 */
	public String getEmail_busino() {
		return email_busino;
	}

	/**
	 * @param email_busino the email_busino to set
	 */
	public void setEmail_busino(String email_busino) {
		this.email_busino = email_busino;
	}

	/**
	 * @return the email_contentsource
	 */
	public String getEmail_contentsource() {
		return email_contentsource;
	}

	/**
	 * @param email_contentsource the email_contentsource to set
	 */
	public void setEmail_contentsource(String email_contentsource) {
		this.email_contentsource = email_contentsource;
	}

	/**
	 * @return the email_end
	 */
	public String getEmail_end() {
		return email_end;
	}

	/**
	 * @param email_end the email_end to set
	 */
	public void setEmail_end(String email_end) {
		this.email_end = email_end;
	}

}
