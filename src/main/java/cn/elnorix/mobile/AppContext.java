/*
 * Holds one shared client state for the mobile app: the saved preferences, the server address, the
 * session ID and a single request thread, along with several fixed XML sample payloads kept as
 * public static strings. Every request* and send* method passes an operation code and Params to
 * startRequest, which cancels any live request thread and then starts a new ServiceThread. The
 * preferences field is never assigned here and must be set before buildUrl, getSessionId or
 * saveSessionId runs, because each of them uses it without a null check. buildUrl parses the
 * stored server address once and caches the scheme, host and path. That cache is kept until
 * resetServer clears the host, while checkConnection and logout make their HTTP calls directly on
 * the calling thread.
 */
package cn.elnorix.mobile;

import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import cn.elnorix.mobile.element.Container;
import cn.elnorix.mobile.model.Operation;
import cn.elnorix.mobile.model.Params;
import cn.elnorix.mobile.util.HttpListener;
import cn.elnorix.mobile.util.HttpRequest;
import cn.elnorix.mobile.util.StringUtils;

import java.io.Serializable;

/**
 * Application context
 * 
 */
public final class AppContext implements Serializable {

	/**
	 * Created on the first getInstance call. getInstance then hands out this same object on every
	 * later call, although the public constructor still lets other code create separate instances.
	 */
	private static AppContext instance;
	/**
	 * Fixed sample login reply: a LOGINDATA element with STATUS='OK'. Like every payload string
	 * below, it is public, static and not final, so any code can replace it at run time.
	 */
	public static String loginResponse = "<LOGINDATA STATUS='OK'><MESSAGE>登录成功</MESSAGE></LOGINDATA>";
	/**
	 * Sample HOMEPAGEDATA payload: a GLOBAL block of MESSAGE notices followed by WIDGET entries.
	 * Each widget is tied to an application by its APPLICATION attribute, and one widget holds a
	 * PENDING item with DOCID and FORMID.
	 */
	public static String homePageData = "<HOMEPAGEDATA><GLOBAL><MESSAGE ID='11e3-9d27-a3982836-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：8加班内容：saaa    '>待办通知</MESSAGE><MESSAGE ID='11e3-9d26-fa75f841-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：3加班内容：测试    '>待办通知</MESSAGE><MESSAGE ID='11e3-9d25-6c31074c-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：8加班内容：demotest    '>待办通知</MESSAGE><MESSAGE ID='11e3-9d25-35715feb-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：6加班内容：testdemo    '>待办通知</MESSAGE><MESSAGE ID='11e3-9d22-01b191b8-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：6加班内容：事实上    '>待办通知</MESSAGE><MESSAGE ID='11e3-9d21-a79c8075-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='请假申请请假人：11e3-7e78-dc2bf3de-acae-dfe7ac61c207申请时间：2014-02-24 15:02:11请假类别：事假请假总时间：3原因：身体不适'>待办通知</MESSAGE><MESSAGE ID='11e3-9d1d-b46028bc-a279-1bf8c9fb6fe7' TYPE='站内短信' SENDERID='系统' ISREAD='false' CONTENT='加班申请申请人：赵甲申请时间：Mon Feb 24 00:00:00 CST 2014加班总时间：3加班内容：test    '>待办通知</MESSAGE></GLOBAL><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-625e-35098118-9639-ab1b7fd176d1' NAME='加班'></WIDGET><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-66f9-70834e6a-b668-2bf1426b7868' NAME='请假'></WIDGET><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-66f9-7d251a00-b668-2bf1426b7868' NAME='费用'></WIDGET><WIDGET APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' ID='11e3-81b7-38a173ad-95c1-e91b6587a8c7' NAME='销售订单待办'></WIDGET><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-9562-bfe9f038-b136-f1be13154a10' NAME='收文提醒'></WIDGET><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-956b-0194e023-b136-f1be13154a10' NAME='发文提醒'><PENDING DOCID='11e3-9de7-aefcdbe7-b93b-0587a1c59834' FORMID='11df-eba7-eac13394-87ce-f9b5e2172648' APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ISREAD='true'>决定    ast    </PENDING></WIDGET><WIDGET APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6' ID='11e3-9a1c-89965785-b4a2-e50e88762f5c' NAME='办公用品采购'></WIDGET></HOMEPAGEDATA>";
	/**
	 * Sample MENUDATA payload: APPLICATION elements, each with a FILTER flag, holding MENUITEM
	 * entries. Each menu item has PARAMS key/value pairs carrying a _formid and an application ID.
	 */
	public static String menuData = "<MENUDATA><APPLICATION FILTER='true' ID='11de-d978-8a67e104-bbd1-d93f240b2811' NAME='CRM'></APPLICATION><APPLICATION FILTER='false' ID='11de-ef9e-c010eee1-860c-e1cadb714510' NAME='myApps功能示例'></APPLICATION><APPLICATION FILTER='true' ID='11de-f053-df18d577-aeb6-19a7865cfdb6' NAME='OA办公管理系统'><MENUITEM ID='11e3-76a7-da2b661b-a211-4738cc709c5b' ICON='001' LINKTYPE='00' NAME='发文【新建】'><PARAMS KEY='_formid' VALUE='11df-eba7-eac13394-87ce-f9b5e2172648'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-76a8-0e0af8e9-a211-4738cc709c5b' ICON='001' LINKTYPE='00' NAME='收文【新建】'><PARAMS KEY='_formid' VALUE='11df-ebbe-fc5f94b4-87ce-f9b5e2172648'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-86f9-758a3fe1-963c-47e2aa0656f2' ICON='0001' LINKTYPE='00' NAME='办公用品采购申请【新建】'><PARAMS KEY='_formid' VALUE='11de-b640-2d8fbb63-a775-8725ca79875a'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-8701-b6a3c510-963c-47e2aa0656f2' ICON='0001' LINKTYPE='00' NAME='请假申请【新建】'><PARAMS KEY='_formid' VALUE='11de-a1c6-fdf40dd0-a188-7710f5ef0f5e'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-8a5e-8dca6fe7-9194-1d682b48d529' ICON='0001' LINKTYPE='00' NAME='加班申请【新建】'><PARAMS KEY='_formid' VALUE='11de-a1ce-12978c3f-a188-7710f5ef0f5e'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-8a97-c14535d0-b7a0-251e54e1ec3d' ICON='0001' LINKTYPE='00' NAME='离职申请【新建】'><PARAMS KEY='_formid' VALUE='11de-ba07-727214f9-af07-172f61312b96'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-93c9-9a44660f-a3f7-d595d11b91bf' ICON='0001' LINKTYPE='00' NAME='调动申请【新建】'><PARAMS KEY='_formid' VALUE='11de-b629-36ae4b96-bbe2-6fe790dee9df'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-93ce-e55bee92-a3f7-d595d11b91bf' ICON='0001' LINKTYPE='00' NAME='出差申请【新建】'><PARAMS KEY='_formid' VALUE='11de-b617-6b655683-a775-8725ca79875a'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-93d6-deee99cc-a3f7-d595d11b91bf' ICON='0001' LINKTYPE='00' NAME='转正申请【新建】'><PARAMS KEY='_formid' VALUE='11de-c39b-5cf3eb81-b652-871d9b638147'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e1-821b-eded5f68-9880-8f5696a5743b' ICON='0001' LINKTYPE='00' NAME='费用报销单【新建】'><PARAMS KEY='_formid' VALUE='11de-7665-e571fab8-8d52-0547317ddd4c'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM><MENUITEM ID='11e3-9551-b0529b8f-a2c5-53255716f388' ICON='0001' LINKTYPE='00' NAME='临时借款单【新建】'><PARAMS KEY='_formid' VALUE='11de-b566-fe5469ff-97ab-61930f1be348'></PARAMS><PARAMS KEY='application' VALUE='11de-f053-df18d577-aeb6-19a7865cfdb6'></PARAMS></MENUITEM></APPLICATION></MENUDATA>";
	/**
	 * Second MENUDATA sample in which MENUITEM elements are nested inside other MENUITEM elements
	 * and IDs repeat. A parser fed this string meets menu items at more than one depth.
	 */
	public static String testMenuData = "<MENUDATA><APPLICATION ICON='01' ID='11e3-25b1-a92d3d1d-a166-05d1f14b3e00' NAME='测试数据'><MENUITEM ID='11e3-3a2c-840fd947-800a-953760a76270' ICON='001' LINKTYPE='01' NAME='tab标签'><PARAMS KEY='_formid' VALUE='11e3-2685-caa9ac79-8219-8550645aab48'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM><MENUITEM ID='11e3-28cd-dfa02d08-8d8d-c704970096c3' ICON='001' LINKTYPE='01' NAME='视图选择框'><PARAMS KEY='_formid' VALUE='11e3-28cd-a1d31a9c-8d8d-c704970096c3'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS><MENUITEM ID='11e3-3a2c-840fd947-800a-953760a76270' ICON='001' LINKTYPE='01' NAME='tab标签'><PARAMS KEY='_formid' VALUE='11e3-2685-caa9ac79-8219-8550645aab48'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM><MENUITEM ID='11e3-28cd-dfa02d08-8d8d-c704970096c3' ICON='001' LINKTYPE='01' NAME='视图选择框'><PARAMS KEY='_formid' VALUE='11e3-28cd-a1d31a9c-8d8d-c704970096c3'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM></MENUITEM></APPLICATION><APPLICATION ICON='01' ID='11e3-25b1-a92d3d1d-a166-05d1f14b3e00' NAME='测试数据'><MENUITEM ID='11e3-3a2c-840fd947-800a-953760a76270' ICON='001' LINKTYPE='01' NAME='tab标签'><PARAMS KEY='_formid' VALUE='11e3-2685-caa9ac79-8219-8550645aab48'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS><MENUITEM ID='11e3-3a2c-840fd947-800a-953760a76270' ICON='001' LINKTYPE='01' NAME='tab标签'><PARAMS KEY='_formid' VALUE='11e3-2685-caa9ac79-8219-8550645aab48'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM><MENUITEM ID='11e3-28cd-dfa02d08-8d8d-c704970096c3' ICON='001' LINKTYPE='01' NAME='视图选择框'><PARAMS KEY='_formid' VALUE='11e3-28cd-a1d31a9c-8d8d-c704970096c3'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM></MENUITEM><MENUITEM ID='11e3-28cd-dfa02d08-8d8d-c704970096c3' ICON='001' LINKTYPE='01' NAME='视图选择框'><PARAMS KEY='_formid' VALUE='11e3-28cd-a1d31a9c-8d8d-c704970096c3'></PARAMS><PARAMS KEY='application' VALUE='11e3-25b1-a92d3d1d-a166-05d1f14b3e00'></PARAMS></MENUITEM></APPLICATION></MENUDATA>";
	/**
	 * Sample WORKDATA payload grouped under APPLICATION elements. Each WORK entry gives DOCID,
	 * SUBJECT, STATELABEL, AUDITORNAMES and FIRSTPROCESSTIME.
	 */
	public static String workData = "<WORKDATA><APPLICATION ID='11de-d978-8a67e104-bbd1-d93f240b2811' NAME='CRM'></APPLICATION><APPLICATION ID='11de-ef9e-c010eee1-860c-e1cadb714510' NAME='myApps功能示例'></APPLICATION><APPLICATION ID='11de-f053-df18d577-aeb6-19a7865cfdb6' NAME='OA办公管理系统'><WORK DOCID='11e3-9de7-aefcdbe7-b93b-0587a1c59834' SUBJECT='决定    ast    ' STATELABEL='拟稿' AUDITORNAMES='赵甲,钱乙,孙丙' FIRSTPROCESSTIME='2014-02-25 14:42:47.0' APPLICATION='11de-f053-df18d577-aeb6-19a7865cfdb6'></WORK></APPLICATION></WORKDATA>";
	/**
	 * Flat WORKDATA sample. Unlike workData, its WORK elements sit directly under the root with no
	 * APPLICATION wrapper and also carry a FLOWNAME attribute.
	 */
	public static String workListData = "<WORKDATA><WORK DOCID='11e3-81b6-f67d62a4-95c1-e91b6587a8c7' SUBJECT='系统升级    完结    2014-01-27 11:10:33    ' STATELABEL='完结' AUDITORNAMES='' FIRSTPROCESSTIME='2014-01-20 17:41:13.0' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' FLOWNAME='销售订单流程V1'></WORK><WORK DOCID='11e3-81b5-48c1f10a-95c1-e91b6587a8c7' SUBJECT='二次开发    完结    2014-01-20 19:18:59    ' STATELABEL='完结' AUDITORNAMES='' FIRSTPROCESSTIME='2014-01-20 17:29:53.0' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' FLOWNAME='销售订单流程V1'></WORK><WORK DOCID='11e3-81ae-a3778b9b-95c1-e91b6587a8c7' SUBJECT='IOS开发服务    完结    2014-01-20 19:18:55    ' STATELABEL='完结' AUDITORNAMES='' FIRSTPROCESSTIME='2014-01-20 16:42:39.0' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' FLOWNAME='销售订单流程V1'></WORK></WORKDATA>";
	/**
	 * Sample CONTACTDATA payload made of CONTACT elements with FIELD children. The CALL, SMS and
	 * MAIL flags mark which fields allow those actions, and many FIELD bodies are empty.
	 */
	public static String contactData = "<CONTACTDATA DOMAINID='11e3-18f4-200c231b-971a-4bf6033f8c8a' DOMAINNAME='brother'><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='test'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'>13800000000</FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'>testuser@company.example</FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='tessboss'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'>testboss@company.example</FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>开发部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='aa'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'>aa@company.example</FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>开发部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='bb'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='aaa'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='bbb'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='company'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='cc'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='dd'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='ee'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='ff'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='gg'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='hh'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='ii'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='kk'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='ll'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>开发部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='aaaa'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'>staff@company.example</FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>质服部</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='bbbb'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='testuser'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT><CONTACT IMAGENAME='IMG001.PNG' LASTNAME='pppp'><FIELD LABEL='手机' CALL='true' SMS='true' NAME='MOBILE'></FIELD><FIELD LABEL='邮箱地址' MAIL='true' NAME='MAIL'></FIELD><FIELD LABEL='部门' NAME='DEPARTMENT'>测试部门</FIELD></CONTACT></CONTACTDATA>";
	/**
	 * Sample VIEWDATA payload: ACTION entries, then a TH row of column titles, then TR rows keyed
	 * by DOCID. Each row's SUMMARY and TD cells are keyed by COLUMNID, and ROOTCOUNT='3' matches
	 * the three TR rows.
	 */
	public static String viewData = "<VIEWDATA TITLE='vw_clue_mine' VIEWID='11de-7a71-dc199265-9b12-6d15514a48f5' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' ROOTCOUNT='3'><ACTION TYPE='23' NAME='查询' ACTIONID=''></ACTION><ACTION TYPE='2' NAME='新建' ACTIONID='11de-ba47-8ae45e10-b7e4-6955e9e9163f'></ACTION><ACTION TYPE='3' NAME='删除' ACTIONID='11de-ba47-9204dc61-b7e4-6955e9e9163f'></ACTION><TH><TD>填单日期</TD><TD>公司</TD><TD>联系人</TD><TD>电话</TD><TD>手机</TD><TD>邮件</TD><TD>地址</TD><TD>线索所有者</TD><TD>线索状态</TD><TD>转换</TD></TH><TR DOCID='11e3-7e81-a3e60b0e-afca-a7e32cc42b75'><SUMMARY COLUMNID='11de-b97a-f48a81af-a5ef-557acff39601'>2014-01-16</SUMMARY><TD COLUMNID='11de-7a71-f6130c97-9b12-6d15514a48f5'>某某实业集团</TD><TD COLUMNID='11de-9b6f-5106f867-9988-e7a338112f1b'>周丁</TD><TD COLUMNID='11de-7a71-f61c8279-9b12-6d15514a48f5'>88888888</TD><TD COLUMNID='11de-9b6e-94822b65-9988-e7a338112f1b'>11888888</TD><TD COLUMNID='11de-7a71-f617c788-9b12-6d15514a48f5'> </TD><TD COLUMNID='11de-9b6e-b2aa33a8-9988-e7a338112f1b'> </TD><TD COLUMNID='11de-7a71-f60be0a6-9b12-6d15514a48f5'>赵甲</TD><TD COLUMNID='11de-9b6e-bd352d4b-9988-e7a338112f1b'>-无-</TD><TD COLUMNID='11e3-7e99-3b942f3d-a7ae-19877820c4f0'>是</TD></TR><TR DOCID='11e3-7e83-da8bfe7b-afca-a7e32cc42b75'><SUMMARY COLUMNID='11de-b97a-f48a81af-a5ef-557acff39601'>2014-01-16</SUMMARY><TD COLUMNID='11de-7a71-f6130c97-9b12-6d15514a48f5'>某某数据机构</TD><TD COLUMNID='11de-9b6f-5106f867-9988-e7a338112f1b'>吴戊</TD><TD COLUMNID='11de-7a71-f61c8279-9b12-6d15514a48f5'>88000000</TD><TD COLUMNID='11de-9b6e-94822b65-9988-e7a338112f1b'>13900000000</TD><TD COLUMNID='11de-7a71-f617c788-9b12-6d15514a48f5'> </TD><TD COLUMNID='11de-9b6e-b2aa33a8-9988-e7a338112f1b'> </TD><TD COLUMNID='11de-7a71-f60be0a6-9b12-6d15514a48f5'>赵甲</TD><TD COLUMNID='11de-9b6e-bd352d4b-9988-e7a338112f1b'>-无-</TD><TD COLUMNID='11e3-7e99-3b942f3d-a7ae-19877820c4f0'>是</TD></TR><TR DOCID='11e3-7f84-27e3d513-ad3a-c1b70311d4e1'><SUMMARY COLUMNID='11de-b97a-f48a81af-a5ef-557acff39601'>2014-01-17</SUMMARY><TD COLUMNID='11de-7a71-f6130c97-9b12-6d15514a48f5'>某某工程研究所</TD><TD COLUMNID='11de-9b6f-5106f867-9988-e7a338112f1b'> </TD><TD COLUMNID='11de-7a71-f61c8279-9b12-6d15514a48f5'> </TD><TD COLUMNID='11de-9b6e-94822b65-9988-e7a338112f1b'> </TD><TD COLUMNID='11de-7a71-f617c788-9b12-6d15514a48f5'> </TD><TD COLUMNID='11de-9b6e-b2aa33a8-9988-e7a338112f1b'> </TD><TD COLUMNID='11de-7a71-f60be0a6-9b12-6d15514a48f5'>赵甲</TD><TD COLUMNID='11de-9b6e-bd352d4b-9988-e7a338112f1b'>-无-</TD><TD COLUMNID='11e3-7e99-3b942f3d-a7ae-19877820c4f0'> </TD></TR></VIEWDATA>";
	
	/**
	 * Sample FORMDATA payload with ACTION buttons and fields of several kinds: date, text, user,
	 * select, checkbox, text area and a dialog view. SELECTED='true' marks the chosen OPTION, and
	 * the two USERFIELD entries differ only in label and in MODE, 'S' versus 'M'.
	 */
	public static String formData = "<FORMDATA TITLE='客户信息表单' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' DOCID='11de-f474-9334acbb-8439-199e10ee7cf9' FORMID='11de-7a66-8d6da714-9b12-6d15514a48f5'><ACTION ID='11de-7a66-98f79a3b-9b12-6d15514a48f5' NAME='保存' TYPE='4'></ACTION><ACTION ID='11de-b989-b5d051d0-a0af-b53a55b2bad1' NAME='返回' TYPE='10'></ACTION><ACTION ID='11de-ba3a-c030655a-a614-af5db14ce1b3' NAME='转换成客户' TYPE='4'></ACTION><DATEFIELD READONLY='true' NAME='填单日期' LABEL='填单日期' dd='true' PARTEN='YMD'>2010-05-01</DATEFIELD><TEXTFIELD LABEL='线索所有者' NAME='线索所有者'>郑己</TEXTFIELD><TEXTFIELD LABEL='公司' NAME='公司' >某某网络集团2</TEXTFIELD><TEXTFIELD LABEL='姓名' REFRESH='true' NAME='名'>冯庚</TEXTFIELD><USERFIELD ID='11de-75c6-8431e3be-aabd-45174ef5423a' NAME='用户选择框' LABEL='用户选择框（单选）' TYPE='' MODE='S' ><OPTION VALUE='0'>用户1</OPTION><OPTION VALUE='1'>用户2</OPTION><OPTION SELECTED='true' VALUE='2'>用户3</OPTION><OPTION VALUE='3'>用户4</OPTION><OPTION VALUE='4'>用户5</OPTION><OPTION VALUE='5'>用户6</OPTION></USERFIELD><USERFIELD ID='11de-75c6-8431e3be-aabd-45174ef5423a' NAME='用户选择框' LABEL='用户选择框（多选）' TYPE='' MODE='M'><OPTION VALUE='0'>用户1</OPTION><OPTION VALUE='1'>用户2</OPTION><OPTION SELECTED='true' VALUE='2'>用户3</OPTION><OPTION VALUE='3'>用户4</OPTION><OPTION VALUE='4'>用户5</OPTION><OPTION VALUE='5'>用户6</OPTION></USERFIELD><SELECTFIELD ID='11de-75c6-8431e3be-aabd-45174ef5423a' NAME='姓' LABEL='称呼'><OPTION VALUE='0'>-无-</OPTION><OPTION VALUE='1'>先生</OPTION><OPTION SELECTED='true' VALUE='2'>夫人</OPTION><OPTION VALUE='3'>女士</OPTION><OPTION VALUE='4'>博士</OPTION><OPTION VALUE='5'>教授</OPTION></SELECTFIELD><TEXTFIELD LABEL='职务' NAME='职务'>主管</TEXTFIELD><TEXTFIELD LABEL='邮件' REFRESH='true' NAME='邮件'>contact@mail.example</TEXTFIELD><TEXTFIELD LABEL='电话' NAME='电话'>35000000</TEXTFIELD><TEXTFIELD LABEL='传真' NAME='传真'>54000000</TEXTFIELD><TEXTFIELD LABEL='手机' NAME='手机'></TEXTFIELD><TEXTFIELD LABEL='网站' NAME='网站'>www.company.example</TEXTFIELD><SELECTFIELD ID='11de-75c6-ebde91d7-aabd-45174ef5423a' NAME='线索来源' LABEL='线索来源'><OPTION VALUE='-无-'>-无-</OPTION><OPTION SELECTED='true' VALUE='广告'>广告</OPTION><OPTION VALUE='推销电话'>推销电话</OPTION><OPTION VALUE='员工介绍'>员工介绍</OPTION><OPTION VALUE='外部介绍'>外部介绍</OPTION><OPTION VALUE='在线商场'>在线商场</OPTION><OPTION VALUE='合作伙伴'>合作伙伴</OPTION><OPTION VALUE='公开媒介'>公开媒介</OPTION><OPTION VALUE='销售邮件'>销售邮件</OPTION><OPTION VALUE='合作伙伴研讨会'>合作伙伴研讨会</OPTION><OPTION VALUE='内部研讨会'>内部研讨会</OPTION><OPTION VALUE='交易会'>交易会</OPTION><OPTION VALUE='Web下载'>Web下载</OPTION><OPTION VALUE='Web研讨'>Web研讨</OPTION></SELECTFIELD><SELECTFIELD ID='11de-75c7-368aef2f-aabd-45174ef5423a' NAME='线索状态' LABEL='线索状态'><OPTION VALUE='-无-'>-无-</OPTION><OPTION SELECTED='true' VALUE='试图联系'>试图联系</OPTION><OPTION VALUE='将来联系'>将来联系</OPTION><OPTION VALUE='已联系'>已联系</OPTION><OPTION VALUE='虚假线索'>虚假线索</OPTION><OPTION VALUE='丢失线索'>丢失线索</OPTION><OPTION VALUE='未联系'>未联系</OPTION><OPTION VALUE='需跟进'>需跟进</OPTION></SELECTFIELD><SELECTFIELD ID='11de-75c7-45209b8c-aabd-45174ef5423a' NAME='行业' LABEL='行业'><OPTION VALUE='-无-'>-无-</OPTION><OPTION VALUE='应用服务提供商'>应用服务提供商</OPTION><OPTION SELECTED='true' VALUE='数据/电信/OEM'>数据/电信/OEM</OPTION><OPTION VALUE='企业资源管理'>企业资源管理</OPTION><OPTION VALUE='政府/军队'>政府/军队</OPTION><OPTION VALUE='大企业'>大企业</OPTION><OPTION VALUE='管理软件提供商'>管理软件提供商</OPTION><OPTION VALUE='MSP(管理服务提供商)'>MSP(管理服务提供商)</OPTION><OPTION VALUE='网络设备(企业)'>网络设备(企业)</OPTION><OPTION VALUE='非管理软件提供商'>非管理软件提供商</OPTION><OPTION VALUE='光网络'>光网络</OPTION><OPTION VALUE='服务提供商'>服务提供商</OPTION><OPTION VALUE='中小企业'>中小企业</OPTION><OPTION VALUE='存储设备'>存储设备</OPTION><OPTION VALUE='存储服务提供商'>存储服务提供商</OPTION><OPTION VALUE='系统集成'>系统集成</OPTION><OPTION VALUE='无线企业'>无线企业</OPTION></SELECTFIELD><TEXTFIELD  LABEL='员工数' TYPE='numberDecimal' NAME='员工数'>2000</TEXTFIELD><TEXTFIELD  LABEL='年收入' TYPE='numberDecimal' NAME='年收入'>20000</TEXTFIELD><SELECTFIELD ID='11de-75c8-baea0036-aabd-45174ef5423a' NAME='等级' LABEL='等级'><OPTION VALUE='-无-'>-无-</OPTION><OPTION SELECTED='true' VALUE='已获得'>已获得</OPTION><OPTION VALUE='有效的'>有效的</OPTION><OPTION VALUE='市场失败'>市场失败</OPTION><OPTION VALUE='项目取消'>项目取消</OPTION><OPTION VALUE='关闭'>关闭</OPTION></SELECTFIELD><TEXTFIELD LABEL='市场活动源' textType='readonly' NAME='市场活动源'></TEXTFIELD><DIALOGVIEW NAME= 'pack' allowViewDoc ='true' mutilSelect ='false' selectOne ='false' VALUE='Select...' REFRESH='true'><PARAMETER NAME='_viewid'>11de-7a76-0d4ccc41-9c46-277328b892bf</PARAMETER><PARAMETER NAME='parentid'>11de-f474-9334acbb-8439-199e10ee7cf9</PARAMETER><PARAMETER NAME='_mapStr'>11de-7a76-23a6d841-9c46-277328b892bf:市场活动源</PARAMETER></DIALOGVIEW><TEXTFIELD  LABEL='SkypeID' NAME='SkypeID'></TEXTFIELD><CHECKBOXFIELD LABEL='禁止邮件发送' NAME='禁止邮件发送'><OPTION VALUE='禁止'>禁止</OPTION></CHECKBOXFIELD><CHECKBOXFIELD LABEL='转换' NAME='转换'><OPTION VALUE='是'>是</OPTION></CHECKBOXFIELD><TEXTFIELD LABEL='街道' NAME='街道'>某某路</TEXTFIELD><TEXTFIELD LABEL='城市' NAME='城市'>上海</TEXTFIELD><TEXTFIELD LABEL='省市' NAME='省市'>上海</TEXTFIELD><TEXTFIELD LABEL='邮编' TYPE='numberDecimal' NAME='邮编'>0</TEXTFIELD><TEXTFIELD LABEL='国家地区' NAME='国家地区'>中国</TEXTFIELD><TEXTAREAFIELD LABEL='描述' NAME='描述'>描述内容。。。</TEXTAREAFIELD><TEXTFIELD LABEL='rule' HIDDEN='true' NAME='rule'>new</TEXTFIELD></FORMDATA>";
	/**
	 * Same VIEWDATA root and ACTION list as viewData, but with no TH or TR rows, so it describes a
	 * view with actions and no data.
	 */
	public static String simpleViewData = "<VIEWDATA TITLE='vw_clue_mine' VIEWID='11de-7a71-dc199265-9b12-6d15514a48f5' APPLICATION='11de-d978-8a67e104-bbd1-d93f240b2811' ROOTCOUNT='3'><ACTION TYPE='23' NAME='查询' ACTIONID=''></ACTION><ACTION TYPE='2' NAME='新建' ACTIONID='11de-ba47-8ae45e10-b7e4-6955e9e9163f'></ACTION><ACTION TYPE='3' NAME='删除' ACTIONID='11de-ba47-9204dc61-b7e4-6955e9e9163f'></ACTION></VIEWDATA>";

	/**
	 * dismissContainer posts to this field's updateHandler, so the field must be set before that
	 * call or a NullPointerException follows.
	 */
	public Container container;

	/**
	 * Holds the server address under key "server" and the session ID under key "sessionid".
	 * Nothing in this class assigns it, so the owner of the instance must supply it first.
	 */
	public SharedPreferences preferences;

	ServiceListener listener;

	// Whether requests are answered with the fixed sample payloads instead of the server
	boolean useSampleData = false;

	// Session ID
	private String sessionId = null;

	// Server host
	private String serverHost = null;

	/**
	 * Path part of the server address. This default lasts only until the first buildUrl that finds
	 * a blank host. That call replaces it with everything from the first slash after the scheme,
	 * or with "/" when there is no slash.
	 */
	private String serverPath = "/obpm";

	// Server scheme
	private String serverScheme = "http://";

	// Running request thread
	private ServiceThread requestThread = null;

	public boolean enabled = true;

	HttpListener task = null;

	/**
	 * Create instance to deal with the request.
	 */
	public AppContext() {
	}

	/**
	 * The instance is created on first use with no preferences or container attached. The caller
	 * must assign both before using the methods that read them.
	 */
	public static AppContext getInstance() {
		if (instance == null)
			instance = new AppContext();
		return instance;
	}

	/**
	 * Start the thread request
	 * 
	 * @param op
	 */
	private void startRequest(String op, Params params) {
		// Cancelling first keeps at most one tracked request in requestThread. A previous live
		// thread is told to cancel before the new one is created.
		cancelRequest();
		if (null != this.listener) {
			ServiceListener serviceListener = this.listener;
		}
		// The op string is passed through unchanged. For the request* methods it is a fixed code
		// such as "HOMEPAGE" or "889". For the send* methods it is the operation's application
		// value.
		requestThread = new ServiceThread(this, op, params);
		// The method returns right after start(), so the caller gets no result from it directly.
		requestThread.start();
	}

	/**
	 * Cancel the thread request
	 */
	private void cancelRequest() {
		// Only a thread that is still alive is cancelled and cleared. A thread that has already
		// finished stays referenced until the next startRequest replaces it, and nothing here
		// waits for a cancelled thread to end.
		if (requestThread != null && requestThread.isAlive()) {
			requestThread.cancel();
			if (null != this.listener) {
				ServiceListener serviceListener = this.listener;
			}
			// After the field is cleared, a second cancelRequest in a row does nothing.
			requestThread = null;
		}
	}

	/**
	 * Build a full URL from the server address stored in the preferences
	 * 
	 * @param url
	 * @return
	 */
	public final String buildUrl(String url) {
		String urlStr = "";
		// The stored address is parsed only when serverHost is blank, which happens on first use
		// or after resetServer. Otherwise the cached scheme, host and path are reused, even if the
		// "server" preference has changed since.
		if (StringUtils.isBlank(serverHost)) {
			// Falls back to a built-in default address, whose path is /obpm, when the "server" key
			// is absent.
			serverHost = preferences.getString("server",
					"http://192.168.0.74:8080/obpm");

			if (serverHost.regionMatches(true, 0, "https://", 0, "https://".length())) {
				serverScheme = "https://";
				serverHost = serverHost.substring(
						"https://".length(),
						serverHost.length()
				);
			} else {
				serverScheme = "http://";
				if (serverHost.indexOf("http://") >= 0)
					serverHost = serverHost.substring(
							"http://".length(),
							serverHost.length()
					);
			}

			// Splits at the first slash left after the scheme. For example, "host:8080/obpm/"
			// gives host "host:8080" and path "/obpm/", and an address with no slash gets path
			// "/".
			int index = serverHost.indexOf('/');
			if (index >= 0) {
				serverPath = serverHost.substring(index);
				serverHost = serverHost.substring(0, index);
			} else {
				serverPath = "/";
			}
		}
		// Path and url are joined by one slash: path "/obpm" or "/obpm/" with url "/x" or "x"
		// gives "/obpm/x", and path "/" gives "/x".
		urlStr = serverScheme + serverHost + serverPath.replaceAll("/+$", "") + "/" + url.replaceFirst("^/+", "");
		return urlStr;
	}

	/**
	 * Gets the sessionId
	 * 
	 * @return String
	 */
	public final String getSessionId() {
		// A blank in-memory ID falls back to the "sessionid" preference, or "" when none is
		// stored. The stored value is returned but not copied into the field, so each such call
		// reads the preferences again.
		if (StringUtils.isBlank(sessionId)) {
			return preferences.getString("sessionid", "");
		}
		return this.sessionId;
	}

	/**
	 * Save the session ID
	 * 
	 * @param sessionId
	 */
	public final void saveSessionId(String sessionId) {
		// store SessionId
		this.sessionId = sessionId;
		// Writes the same ID to the preferences, so getSessionId can still return it from an
		// instance whose field is null.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sessionid", sessionId); // Session Id
		// commit() writes the change synchronously and returns whether it succeeded; that result
		// is not used here.
		editor.commit();
	}

	/**
	 * Reset the default server
	 */
	public final void resetServer() {
		// Clearing only the host is enough. The next buildUrl sees a blank host, re-reads the
		// preference and recomputes the scheme and path as well.
		this.serverHost = null;
	}

	/**
	 * Send launch request, flagged with BEFORE and AFTER
	 * 
	 * @param operation
	 */
	public final void sendLaunchRequest(Operation operation) {
		// Puts BEFORE and AFTER, both "true", into the Params returned by getParams before they
		// are sent. The other send* methods add no such keys.
		operation.getParams().putValue("BEFORE", "true");
		operation.getParams().putValue("AFTER", "true");
		// The operation's application value serves as the op code. requestLaunchMenu instead sends
		// the fixed code "LAUNCHMENU".
		startRequest(operation.getApplication(), operation.getParams());
	}

	/**
	 * Request the launch menu
	 * 
	 * @param params
	 */
	public final void requestLaunchMenu(Params params) {
		// Sends the fixed code with the caller's params as given, without adding BEFORE or AFTER.
		startRequest("LAUNCHMENU", params);
	}

	/**
	 * Check connection
	 */
	public final int checkConnection() {
		// Runs on the calling thread rather than through startRequest. It therefore returns only
		// after the GET completes and neither cancels nor replaces a running request thread.
		HttpRequest request = new HttpRequest();
		try {
			// Reads the sessionId field directly rather than getSessionId, so an ID held only in
			// the preferences is not attached. A blank field sends the request with no session ID.
			if (!StringUtils.isBlank(sessionId))
				request.setSessionId(sessionId);
			// Returns the raw HTTP status code of a GET on "/mobile.wml". For example, with path
			// "/obpm" the URL is the scheme and host followed by "/obpm/mobile.wml".
			return request
					.get(buildUrl("/mobile.wml"), null, null)
					.getStatusCode();
		} catch (Exception e) {
			// Any exception from building the URL or sending the request reaches the caller of
			// checkConnection.
			throw e;
		}
	}

	/**
	 * Send the request to home page
	 * 
	 * @param operation
	 */
	public final void sendHomePageRequest(Operation operation) {
		// Passes the operation's application value as the op code and its params unchanged, the
		// same way sendMenuRequest and the other send* methods do.
		startRequest(operation.getApplication(), operation.getParams());
	}

	/**
	 * Request Home page
	 * 
	 * @param params
	 */
	public final void requestHomePage(Params params) {
		// Fixed code "HOMEPAGE" with the caller's params.
		startRequest("HOMEPAGE", params);
	}

	/**
	 * Send the request of menu list
	 * 
	 * @param operation
	 */
	public final void sendMenuRequest(Operation operation) {
		startRequest(operation.getApplication(), operation.getParams());
	}

	/**
	 * Request a form refresh
	 * 
	 * @param params
	 */
	public final void requestFormRefresh(Params params) {
		// Fixed op code "891". As with every request* method, any request still running is
		// cancelled before this one starts.
		startRequest("891", params);
	}

	public final void requestLogin(Params params) {
		// Fixed op code "889". It goes through the same single request thread, so it also cancels
		// whatever request is still alive.
		startRequest("889", params);
	}

	public final void requestDeleteFile(Params params) {
		// Fixed op code "3333" with the caller's params.
		startRequest("3333", params);
	}

	public final void requestViewUpdate(Params params) {
		// Fixed op code "923" with the caller's params.
		startRequest("923", params);
	}

	public final void sendProcessingRequest(Operation operation) {
		// The op code comes from the operation's application value, not from the fixed
		// "PROCESSING" code used by requestProcessing.
		startRequest(operation.getApplication(), operation.getParams());
	}

	public final void requestProcessing(Params params) {
		// Fixed code "PROCESSING" with the caller's params.
		startRequest("PROCESSING", params);
	}

	public final void sendContactRequest(Operation operation) {
		// The op code comes from the operation's application value, not from "CONTACT".
		startRequest(operation.getApplication(), operation.getParams());
	}

	public final void requestContact(Params params) {
		// Fixed code "CONTACT" with the caller's params.
		startRequest("CONTACT", params);
	}

	public final void sendFinishedRequest(Operation operation) {
		// The op code comes from the operation's application value, not from "FINISHED".
		startRequest(operation.getApplication(), operation.getParams());
	}

	public final void requestFinished(Params params) {
		// Fixed code "FINISHED" with the caller's params.
		startRequest("FINISHED", params);
	}

	public final void sendSearchRequest(Operation operation) {
		// The op code comes from the operation's application value, not from "SEARCHMENU".
		startRequest(operation.getApplication(), operation.getParams());
	}

	public final void requestSearchMenu(Params params) {
		// Fixed code "SEARCHMENU" with the caller's params.
		startRequest("SEARCHMENU", params);
	}

	/**
	 * Posts to the logout action on the calling thread, using the in-memory sessionId.
	 * requestThread is neither cancelled nor waited on.
	 */
	public final void logout() {
		try {
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setSessionId(this.sessionId);
			httpRequest.post(
					buildUrl("/mobile2/login/logout.action"),
					null, null
			);
		} catch(Exception ex){
			// Failures are only logged as a warning under tag "Service", so logout passes no
			// exception on. The ID saved in the preferences is left as it was.
			Log.w("Service", "Exit Application exception", ex);
		}
	}

	/**
	 * General form of the send* methods: the op code is the operation's application value and the
	 * params go as given.
	 */
	public final void sendRequest(Operation operation) {
		startRequest(operation.getApplication(), operation.getParams());
	}

	/**
	 * Fixed code "REPLYMESSAGE" with the caller's params.
	 */
	public final void requestReplyMessage(Params params) {
		startRequest("REPLYMESSAGE", params);
	}

	/**
	 * Cancels any live request thread first, then notifies the container. The container field must
	 * be set, or the sendMessage line throws NullPointerException.
	 */
	public final void dismissContainer() {
		cancelRequest();
		// A fresh Message has every field at its default, so the handler receives what == 0 and no
		// obj.
		Message msg = new Message();
		container.updateHandler.sendMessage(msg);
	}
}
