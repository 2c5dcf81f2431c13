-- Schema of the H2 stand-in for the Oracle database (MODE=Oracle). Run by the JDBC URL's INIT on
-- every connection, so every statement is idempotent. Columns follow how the code reads and binds them.

-- members and interaction customers
CREATE TABLE IF NOT EXISTS p_member (member_id NUMBER(18) PRIMARY KEY, member_name VARCHAR(100), member_realname VARCHAR(100),
  memtype_id VARCHAR(10), member_cidnumber VARCHAR(200), cidtype_id VARCHAR(10), member_birth DATE, member_gender VARCHAR(10),
  member_mobile VARCHAR(100), member_email VARCHAR(200), member_policy VARCHAR(10));
CREATE TABLE IF NOT EXISTS p_bonus (member_id NUMBER(18), bonus_balance NUMBER(12,2));
CREATE TABLE IF NOT EXISTS p_membertypehistory (member_id NUMBER(18), member_oldtype VARCHAR(10), member_newtype VARCHAR(10),
  member_tranfermode VARCHAR(50), create_date DATE);
CREATE TABLE IF NOT EXISTS interact_baseinfo (in_id NUMBER(18) PRIMARY KEY, type VARCHAR(10), member_name VARCHAR(100),
  mobile VARCHAR(100), email VARCHAR(200), name VARCHAR(100), gender VARCHAR(10), address VARCHAR(400), postcode VARCHAR(20),
  cid_number VARCHAR(100), cid_type VARCHAR(10), birthday DATE, age VARCHAR(10), worktype VARCHAR(100),
  commonaddress VARCHAR(400), mediaprefer VARCHAR(100), height NUMBER(12,2), weight NUMBER(12,2), family VARCHAR(100),
  child VARCHAR(100), spouse VARCHAR(100), lastupdatetime DATE, province VARCHAR(100), city VARCHAR(100), points NUMBER(12,2),
  age_level VARCHAR(10), edu_level VARCHAR(10));
CREATE SEQUENCE IF NOT EXISTS seq_interact_baseinfo;
CREATE TABLE IF NOT EXISTS p_potentialcustomer (pcus_id NUMBER(18) PRIMARY KEY, type VARCHAR(10), mobile VARCHAR(100),
  email VARCHAR(200), name VARCHAR(100), gender VARCHAR(10), address VARCHAR(400), postcode VARCHAR(20),
  cid_number VARCHAR(100), cid_type VARCHAR(10), birthday DATE, phone VARCHAR(100), province VARCHAR(100), city VARCHAR(100),
  age NUMBER(18), worktype VARCHAR(100), commonaddress VARCHAR(400), mediaprefer VARCHAR(100), hobby VARCHAR(200), height NUMBER(12,2),
  family VARCHAR(100), child VARCHAR(100), spouse VARCHAR(100), lia_applytime DATE, points NUMBER(12,2), weight NUMBER(12,2),
  createdate DATE, lastupdatetime DATE, form_id VARCHAR(50), member_id VARCHAR(50));
CREATE SEQUENCE IF NOT EXISTS seq_pcus_id;
CREATE TABLE IF NOT EXISTS cs_actcust (cs_actcust_id NUMBER(18) PRIMARY KEY, company_no VARCHAR(50), company_name VARCHAR(200),
  center_no VARCHAR(50), center_name VARCHAR(200), branch_no VARCHAR(50), branch_name VARCHAR(200), agent_no VARCHAR(50),
  agent_name VARCHAR(100), agent_mobile VARCHAR(100), cust_name VARCHAR(100), cust_mobile VARCHAR(100),
  cust_email VARCHAR(200), cust_cidtype VARCHAR(10), cust_cidnumber VARCHAR(100), bene_name VARCHAR(100),
  bene_cidnumber VARCHAR(100), relation VARCHAR(50), lia_policyno VARCHAR(50), lia_validbegin DATE, memo VARCHAR(400),
  file_name VARCHAR(200), cs_actcode VARCHAR(50), user_name VARCHAR(100), user_realname VARCHAR(100),
  org_fullname VARCHAR(200), card_num VARCHAR(50), card_pwd VARCHAR(50), cust_partyid VARCHAR(50),
  subcs_actcode VARCHAR(50), create_date DATE);
CREATE SEQUENCE IF NOT EXISTS cs_actcust_id_seq;
CREATE TABLE IF NOT EXISTS black_terrorist (name VARCHAR(100), cid VARCHAR(100));

-- policies, products, sales survey
CREATE TABLE IF NOT EXISTS p_lifeinsure (lia_id NUMBER(18) PRIMARY KEY, lia_policyno VARCHAR(50), lrt_id NUMBER(18),
  organization_id VARCHAR(50), app_name VARCHAR(100), app_mobile VARCHAR(100), app_phone VARCHAR(100));
CREATE TABLE IF NOT EXISTS d_liferisktype (lrt_id NUMBER(18) PRIMARY KEY, lrt_name VARCHAR(200), sendsms VARCHAR(10));
CREATE TABLE IF NOT EXISTS d_liferisktypecomp (lrtc_id NUMBER(18), lrt_id NUMBER(18), lrtc_name VARCHAR(200), rtclass_id NUMBER(18));
CREATE TABLE IF NOT EXISTS d_offsale_rule (lrt_id VARCHAR(20), offday_start DATE, offday_end DATE, sale_type NUMBER(18));
CREATE TABLE IF NOT EXISTS d_productqueryitem (pqitem_code VARCHAR(50), pqitem_name VARCHAR(200),
  pqitem_products VARCHAR(400), pqitem_type VARCHAR(50), pqitem_columns VARCHAR(400));
CREATE TABLE IF NOT EXISTS p_appconfig (operation_type VARCHAR(50), key_catebory VARCHAR(50), key_name VARCHAR(50),
  key_value VARCHAR(400), valid VARCHAR(1));
CREATE TABLE IF NOT EXISTS p_template (template_id NUMBER(18) PRIMARY KEY, template_text VARCHAR(20000));
CREATE TABLE IF NOT EXISTS p_email (email_from VARCHAR(200), email_fromname VARCHAR(100), email_to VARCHAR(200),
  email_cc VARCHAR(200), email_topic VARCHAR(400), email_body VARCHAR(20000), email_content VARCHAR(400),
  email_attachname VARCHAR(200), email_flag VARCHAR(1), email_signed VARCHAR(1), email_test VARCHAR(1), email_date DATE,
  email_memo VARCHAR(100));
CREATE TABLE IF NOT EXISTS p_groupsales (sales_name VARCHAR(100), sales_no VARCHAR(50), operator_id NUMBER(18),
  clientorg_id NUMBER(18), valid_flag VARCHAR(1));
CREATE TABLE IF NOT EXISTS p_birecommend (lia_policyno VARCHAR(50), sales_no VARCHAR(50), bi_date DATE, rec_type VARCHAR(10));
CREATE TABLE IF NOT EXISTS p_bicoupon (lia_policyno VARCHAR(50), create_date DATE);
CREATE TABLE IF NOT EXISTS p_commendperson (name VARCHAR(100), organization_id VARCHAR(50), mobile VARCHAR(100),
  lrt_id NUMBER(18), operator_id NUMBER(18), createdate DATE, lia_policyno VARCHAR(50));

-- partners, channels, group buying
CREATE TABLE IF NOT EXISTS p_cooperate (coop_id VARCHAR(50), coop_content VARCHAR(4000), organization_id VARCHAR(50),
  top_link VARCHAR(400), bottom_link VARCHAR(400), left_link VARCHAR(400), discount NUMBER(12,2), valid VARCHAR(1),
  valid_begin DATE, valid_end DATE, bank VARCHAR(100), coop_index VARCHAR(400), top_height VARCHAR(10),
  top_width VARCHAR(10), bottom_height VARCHAR(10), bottom_width VARCHAR(10), isshowrightbar VARCHAR(1),
  showrightbarurl VARCHAR(400));
CREATE TABLE IF NOT EXISTS p_cooperatedetail (coop_id VARCHAR(50), lrt_id NUMBER(18), discount NUMBER(12,2), valid_begin DATE,
  valid_end DATE, top_link VARCHAR(400), bottom_link VARCHAR(400), left_link VARCHAR(400), top_height VARCHAR(10),
  top_width VARCHAR(10), bottom_height VARCHAR(10), bottom_width VARCHAR(10));
CREATE TABLE IF NOT EXISTS p_clientorg (organization_id NUMBER(18) PRIMARY KEY, sales_channel VARCHAR(10));
CREATE TABLE IF NOT EXISTS group_buyrecord (buyrecord_id NUMBER(18) PRIMARY KEY, groupbuyid VARCHAR(50),
  groupbuycode VARCHAR(50), createdate DATE, member_id VARCHAR(50));
CREATE SEQUENCE IF NOT EXISTS seq_buyrecord_id;
CREATE TABLE IF NOT EXISTS group_list (groupbuyid VARCHAR(50), lrt_id VARCHAR(20), startdate DATE, enddate DATE);

-- SMS and host data exchange
CREATE TABLE IF NOT EXISTS p_srcmt (smsgid VARCHAR(30), ssrctermid VARCHAR(50), schargenumber VARCHAR(50),
  schargecardid VARCHAR(50), schargeuserclass NUMBER(18), sdesttermid VARCHAR(50), sserviceid VARCHAR(50),
  nfeetype VARCHAR(10), nfeecode NUMBER(18), ntppid NUMBER(18), ntpudhi NUMBER(18), nmsgcontentype NUMBER(18), nmsgformat NUMBER(18),
  nmsglength NUMBER(18), smsgcontent VARBINARY(4000), nsmtflag NUMBER(18), logtime DATE);
CREATE TABLE IF NOT EXISTS p_agentmobile (card_num VARCHAR(50), mobile VARCHAR(50), valid_flag VARCHAR(1));
CREATE TABLE IF NOT EXISTS p_tksmstype (service_value VARCHAR(50), user_class NUMBER(18), feed_type VARCHAR(10),
  nfeed_code NUMBER(18));
CREATE TABLE IF NOT EXISTS p_messageinfonew (sms_id NUMBER(18) PRIMARY KEY, trace_id VARCHAR(20), message_type VARCHAR(10),
  mobile VARCHAR(50), tomobile VARCHAR(200), message VARCHAR(4000), length NUMBER(18), sendtime TIMESTAMP,
  send_sysdate DATE, service_value VARCHAR(50), reportstatus VARCHAR(400), receivetime TIMESTAMP,
  responsestatus VARCHAR(20), lrt_id NUMBER(18));
CREATE SEQUENCE IF NOT EXISTS p_messageinfonew_seq;
CREATE TABLE IF NOT EXISTS p_bi_dataexchange (bi_dataex_id NUMBER(18) PRIMARY KEY, lia_policyno VARCHAR(50),
  bi_dataex_sendmsg VARCHAR(20000), bi_dataex_flag VARCHAR(1), bi_dataex_type VARCHAR(50), bi_dataex_senddate DATE,
  bi_dataex_receivemsg VARCHAR(20000), bi_dataex_receivedate DATE, bi_dataex_cf_sendmsg VARCHAR(20000),
  bi_dataex_cf_date DATE, bi_dataex_cf_id NUMBER(18), bi_dataex_cf_receivemsg VARCHAR(20000), bi_dataex_cf_receivedate DATE);
CREATE SEQUENCE IF NOT EXISTS p_bi_dataexchange_seq;

-- pay ways
CREATE TABLE IF NOT EXISTS d_payway (payway_id NUMBER(18) PRIMARY KEY, payway_name VARCHAR(100),
  payway_show VARCHAR(200), payway_content VARCHAR(4000), payway_ext1 VARCHAR(200), pay_sort NUMBER(18));
CREATE TABLE IF NOT EXISTS d_paypageconfig (payway_id NUMBER(18), payurl_remark VARCHAR(50), status VARCHAR(10),
  action VARCHAR(400), cron VARCHAR(100), promptdisable VARCHAR(400), promptspecial VARCHAR(400),
  sourceinclude VARCHAR(400), sourceexclude VARCHAR(400), ipinclude VARCHAR(400), ipexclude VARCHAR(400),
  planinclude VARCHAR(400), planexclude VARCHAR(400));
CREATE TABLE IF NOT EXISTS d_workday (theday VARCHAR(8), remit VARCHAR(1));

-- reference data and request filter
CREATE TABLE IF NOT EXISTS d_relation (bene_rela NUMBER(18), re_name VARCHAR(50));
CREATE TABLE IF NOT EXISTS d_branch (company_no VARCHAR(10), company_name VARCHAR(100), branch_no VARCHAR(10),
  address VARCHAR(400));
CREATE TABLE IF NOT EXISTS d_subcompany (company_no VARCHAR(10), company_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS d_organization (organization_id VARCHAR(50), org_flag VARCHAR(1));
CREATE TABLE IF NOT EXISTS d_worktypenew (worktype_id VARCHAR(20), work_name VARCHAR(200), vocation_name VARCHAR(200),
  nametemp VARCHAR(400), category_id VARCHAR(10), industry_new VARCHAR(200));
CREATE TABLE IF NOT EXISTS d_function (function_authurl VARCHAR(400), function_name VARCHAR(100), ipaddress VARCHAR(400));
CREATE TABLE IF NOT EXISTS d_functiondetail (url_name VARCHAR(400), auth_level VARCHAR(50));
