/*
 * Defines the constants for the MMS bridge, with no methods or state. They cover four send-mode
 * names, the map keys RET_CODE and RET_MSG, the MM10xx validation codes with their TEXT_ messages,
 * negative transport error codes with their TEXT_ messages, and two nested groups for MM7 delivery
 * and request statuses. Nothing in the code links a code to its message; the only pairing is
 * naming, so X goes with TEXT_X. If you change one side, update the other by hand. MAX_QUANTITY is
 * also repeated as a literal inside TEXT_LIMIT_QUANTITY, so changing the number means editing that
 * string too.
 */
package com.dallanex.masmgc.sdk.mms.common;

/**
 * MMS桥码值常量
 */
public class Constants {

	/** 无模板定时 **/
	public static final String NOTEMPLATETIMER = "noTemplateTimer";

	/** 无模板即时 **/
	public static final String NOTEMPLATEIMMEDIATE = "noTemplateImmediate";

	/** 模板定时 **/
	public static final String TEMPLATETIMER = "templateTimer";

	/** 模板即时 **/
	public static final String TEMPLATEIMMEDIATE = "templateImmediate";

	/** 返回码 **/
	public static final String RET_CODE = "RET_CODE";

	/** 返回消息 **/
	public static final String RET_MSG = "RET_MSG";

	/**
	  * 一次群发允许的最大条数:200000
	  */
	public static final int MAX_QUANTITY = 200000;

	/**
	  * 彩信主题为空:MM1001
	  */
	public static final String THEME_NULL = "MM1001";

	/**
	  * 彩信正文为空:MM1002
	  */
	public static final String CONTENT_NULL = "MM1002";

	/**
	  * 定时发送时间不能小于当前时间:MM1003
	  */
	public static final String LESS_CURRENTTIME = "MM1003";

	/**
	  * 手机号码不合法:MM1004
	  */
	public static final String PHONE_NOTLEGAL = "MM1004";

	/**
	  * 手机号码位于黑名单:MM1005
	  */
	public static final String PHONE_BLACKLIST = "MM1005";

	/**
	  * 存在重复的手机号码:MM1006
	  */
	public static final String PHONE_REPEAT = "MM1006";

	/**
	  * 最多不能超过200000号码发送:MM1007
	  */
	public static final String LIMIT_QUANTITY = "MM1007";

	/**
	  * 手机号码不是字符串数组:MM1008
	  */
	public static final String PHONE_NOTSTRINGS = "MM1008";

	/**
	  * 网关签名为空:MM1009
	  */
	public static final String GATEWAY_SIGNNULL = "MM1009";

	/**
	  * 通道不可用或签名错误:MM1010
	  */
	public static final String SIGN_ERROR = "MM1010";

	/**
	  * 无异网通道，不支持异网发送:MM1011
	  */
	public static final String NOTSUPPORT_NETWORK = "MM1011";

	/**
	  * 彩信模板ID错误或者不存在:MM1012
	  */
	public static final String TEMPLATEID_ERROR = "MM1012";

	/**
	  * 您使用的模板未通过审核:MM1013
	  */
	public static final String TEMPLATE_NOTAUDIT = "MM1013";

	/**
	  * 成功提交至彩信发送内存队列:MM1014
	  */
	public static final String SUCCESS_SUBMITTQUEUE = "MM1014";

	/**
	  * JMS连接异常:MM1015
	  */
	public static final String JMS_LINKEXCEPTION = "MM1015";

	/**
	  * EC侧可能已经删除该彩信，发送失败:MM1016
	  */
	public static final String FAIL_SEND = "MM1016";

	/**
	  * 解析ZIP包失败:MM1017
	  */
	public static final String PARSE_ZIPFAILED = "MM1017";

	/**
	  * 手机号码存在空字符串:MM1018
	  */
	public static final String PHONE_EMPTYSTRING = "MM1018";

	/**
	  * 彩信过大，需限制在90k以内:MM1019
	  */
	public static final String CAPACITY_LIMIT = "MM1019";

	/**
	  * smil文件路径在ZIP包中找不到对应的文件:MM1020
	  */
	public static final String NOTSMIL_BYZIP = "MM1020";

	/**
	 * 彩信主题为空
	 */
	public static final String TEXT_THEME_NULL = "彩信主题为空";

	/**
	  * 彩信正文为空
	  */
	public static final String TEXT_CONTENT_NULL = "彩信内容为空";

	/**
	 *   定时发送时间不能小于当前时间
	 */
	public static final String TEXT_LESS_CURRENTTIME = "定时发送时间不能小于当前时间";

	/**
	  * 手机号码不合法
	  */
	public static final String TEXT_PHONE_NOTLEGAL = "手机号码不合法";

	/**
	  * 手机号码位于黑名单
	  */
	public static final String TEXT_PHONE_BLACKLIST = "手机号码位于黑名单";

	/**
	  * 存在重复的手机号码
	  */
	public static final String TEXT_PHONE_REPEAT = "存在重复的手机号码";

	/**
	  * 最多不能超过200000号码发送
	  */
	public static final String TEXT_LIMIT_QUANTITY = "最多不能超过200000号码发送";

	/**
	  * 手机号码不是字符串数组
	  */
	public static final String TEXT_PHONE_NOTSTRINGS = "手机号码不是字符串数组";

	/**
	  * 网关签名为空
	  */
	public static final String TEXT_GATEWAY_SIGNNULL = "网关签名为空";

	/**
	  * 通道不可用，或者签名错误
	  */
	public static final String TEXT_SIGN_ERROR = "通道不可用，或者签名错误";

	/**
	  * 无异网通道,不支持异网发送
	  */
	public static final String TEXT_NOTSUPPOR_TNETWORK = "无异网通道,不支持异网发送";

	/**
	  * 彩信模板ID错误或者不存在
	  */
	public static final String TEXT_TEMPLATEID_ERROR = "彩信模板ID错误或者不存在";

	/**
	  * 您使用的模板未通过审核！
	  */
	public static final String TEXT_TEMPLATE_NOTAUDIT = "您使用的模板未通过审核！";

	/**
	  * 成功提交至彩信发送内存队列
	  */
	public static final String TEXT_SUCCESS_SUBMITTQUEUE = "成功提交至彩信发送内存队列";

	/**
	  * JMS链接异常
	  */
	public static final String TEXT_JMS_LINKEXCEPTION = "JMS链接异常";

	/**
	  * EC侧可能已经删除该彩信，发送失败
	  */
	public static final String TEXT_FAIL_SEND = "EC侧可能已经删除该彩信，发送失败";

	/**
	  * 解析ZIP包失败
	  */
	public static final String TEXT_PARSE_ZIPFAILED = "解析ZIP包失败";

	/**
	  * 手机号码存在空字符串
	  */
	public static final String TEXT_PHONE_EMPTYSTRING = "手机号码存在空字符串";

	/**
	  * 彩信过大，需限制在90k以内
	  */
	public static final String TEXT_CAPACITY_LIMIT = "彩信过大，需限制在90k以内";

	/**
	  * smil文件路径在ZIP包中找不到对应的文件
	  */
	public static final String TEXT_NOTSMIL_BYZIP = "smil文件路径在ZIP包中找不到对应的文件";

	/**
	 * MMSSystemError 系统错误
	  */
	public static final String MMSSystemError = "-100";

	/**
	  * MMSTimeOut 发送消息超时
	  */
	public static final String MMSTimeOut = "-101";

	/**
	 * MMSReceiveFail 接收消息不正确
	 */
	public static final String MMSReceiveFail = "-102";

	/**
	  * MMSReturnMsg 返回消息有误
	  */
	public static final String MMSReturnMsg ="-103";

	/**
	  * MMSSocketError SOCKET连接失败
	  */
	public static final String MMSSocketError ="-104";

	/**
	  * MMSWaitMsgIsNull 待发的彩信消息为空
	  */
	public static final String MMSWaitMsgIsNull = "-105";

	/**
	  * MMSSendMsgError 发送彩信消息失败
	  */
	public static final String MMSSendMsgError = "-106";

	/**
	  * MMSReceiveIsNull 接收的响应消息为空
	  */
	public static final String MMSReceiveIsNull = "-107";

	/**
	  * MMSBadRequest Bad Request
	  */
	public static final String MMSBadRequest = "-108";

	/**
	  * MMSXmlError XML解析错误
	  */
	public static final String MMSXmlError = "-109";

	/**
	  * MMSServerNotFail Server Could not fulfill the request
	  */
	public static final String MMSServerNotFail = "-110";

    /**
      * MMSMsgOut 消息内容的尺寸超出允许发送的大小
      */
    public static final String MMSMsgOut = "-113";

	/**
	 * MMSSystemError 系统错误
     */
	public static final String TEXT_MMSSystemError = "系统错误";

	/**
	  * MMSTimeOut 发送消息超时
	  */
	public static final String TEXT_MMSTimeOut = "超时发送失败";

	/**
	 * MMSReceiveFail 接收消息不正确
	 */
	public static final String TEXT_MMSReceiveFail = "接受失败";

	/**
	  * MMSReturnMsg 返回消息有误
	  */
	public static final String TEXT_MMSReturnMsg = "没有返回正确的消息";

	/**
	  * MMSSocketError SOCKET连接失败
	  */
	public static final String TEXT_MMSSocketError = "SOCKET不通";

	/**
	  * MMSWaitMsgIsNull 待发的彩信消息为空
	  */
	public static final String TEXT_MMSWaitMsgIsNull = "待发送的消息为空";

	/**
	  * MMSSendMsgError 发送彩信消息失败
	  */
	public static final String TEXT_MMSSendMsgError = "发送消息不正确";

	/**
	  * MMSReceiveIsNull 接收的响应消息为空
	  */
	public static final String TEXT_MMSReceiveIsNull = "接收消息为空";

	/**
	  * MMSBadRequest Bad Request
	  */
	public static final String TEXT_MMSBadRequest = "Bad Request";

	/**
	  * MMSXmlError XML解析错误
	  */
	public static final String TEXT_MMSXmlError = "XML解析错误";

	/**
	  * MMSServerNotFail Server Could not fulfill the request
	  */
	public static final String TEXT_MMSServerNotFail = "Server Could not fulfill the request";

    /**
      * MMSMsgOut 消息内容的尺寸超出允许发送的大小
      */
    public static final String TEXT_MMSMsgOut = "消息内容的尺寸超出允许发送的大小";

	/**
	  * 彩信发送后的状态描述常量
	  */
	public class MMStatus{
		/**
		 * The six delivery statuses run 0 through 5 in order. Each pairs by name with a TEXT_
		 * string below, so EXPIRED = 0 goes with TEXT_EXPIRED. Zero is a real status here, so an
		 * int field that is never set, and so defaults to 0, compares equal to EXPIRED. The nested
		 * class is not static, but a compile-time constant can still be read as
		 * Constants.MMStatus.EXPIRED without any instance.
		 */
		public static final int EXPIRED = 0;

		public static final int RETRIEVED = 1;

		/**
		 * SYSTEM_REJECT (2) and RECIPIENT_REJECT (3) are separate codes that share no value. A
		 * check for "rejected" must test both.
		 */
		public static final int SYSTEM_REJECT = 2;

		public static final int RECIPIENT_REJECT = 3;

		/**
		 * INDETERMINATE (4) pairs with TEXT_INDETERMINATE. It is the status that carries no
		 * definite outcome, unlike the other five.
		 */
		public static final int INDETERMINATE = 4;

		public static final int FORWARDED = 5;

		/**
		 * The display texts follow the same order as the codes above. A caller mapping code to
		 * text, by switch or by array indexed 0 to 5, has to keep that order if a status is added.
		 */
		public static final String TEXT_EXPIRED = "过期";

		public static final String TEXT_RETRIEVED = "接收";

		public static final String TEXT_SYSTEM_REJECT = "系统拒绝";

		public static final String TEXT_RECIPIENT_REJECT = "用户拒绝";

		public static final String TEXT_INDETERMINATE = "未知";

		public static final String TEXT_FORWARDED = "转发";
	}

	/**
	 * MM7消息请求状态对应的描述码（响应）。
	 */
	public class RequestStatus {
		/**
		 * Request status codes fall into bands by thousands, and code / 1000 gives the band: 1 is
		 * success, 2 is client error, 3 is server error, 4 is service error. For example,
		 * CONTENT_REFUSED = 2004, and 2004 / 1000 = 2 puts it with the client errors.
		 */
		public static final int SUCCESS = 1000;

		public static final String TEXT_SUCCESS = "成功";

		/**
		 * PARTIAL_SUCCESS = 1001 is in the success band. A test like code == SUCCESS treats it as
		 * a failure, while code / 1000 == 1 accepts it.
		 */
		public static final int PARTIAL_SUCCESS = 1001;

		public static final String TEXT_PARTIAL_SUCCESS = "部分成功";

		/**
		 * CLIENT_ERROR = 2000 is the base of the client band. Its specific errors run
		 * consecutively from 2001 to 2007.
		 */
		public static final int CLIENT_ERROR = 2000;

		public static final String TEXT_CLIENT_ERROR = "客户机错误";

		public static final int OPERATION_RESTRICTED = 2001;

		public static final String TEXT_OPERATION_RESTRICTED = "操作受限";

		public static final int ADDRESS_ERROR = 2002;

		public static final String TEXT_ADDRESS_ERROR = "地址错误";

		public static final int ADDRESS_NOTFOUND = 2003;

		public static final String TEXT_ADDRESS_NOTFOUND = "找不到地址";

		/**
		 * CONTENT_REFUSED (2004) pairs with TEXT_CONTENT_REFUSED, the text for refused multimedia
		 * content. It is one of the client-band codes.
		 */
		public static final int CONTENT_REFUSED = 2004;

		public static final String TEXT_CONTENT_REFUSED = "多媒体内容被拒绝";

		public static final int MESSAGEID_NOTFOUND = 2005;

		public static final String TEXT_MESSAGEID_NOTFOUND = "找不到消息ID";

		public static final int LINKEDID_NOTFOUND = 2006;

		public static final String TEXT_LINKEDID_NOTFOUND = "找不到链接ID";

		public static final int MESSAGE_FORMAT_CORRUPT = 2007;

		public static final String TEXT_MESSAGE_FORMAT_CORRUPT = "消息格式破坏";

		/**
		 * SERVER_ERROR = 3000 opens the server band. Its specific codes run from 3001 to 3003.
		 */
		public static final int SERVER_ERROR = 3000;

		public static final String TEXT_SERVER_ERROR = "服务器错误";

		public static final int NOT_POSSIBLE = 3001;

		public static final String TEXT_NOT_POSSIBLE = "不可接受";

		public static final int MESSAGE_REJECTED = 3002;

		public static final String TEXT_MESSAGE_REJECTED = "消息被拒绝";

		/**
		 * MULTIADDRESS_NOTSUPPORT (3003) is the last code in the server band. Its text says more
		 * than one address is not supported.
		 */
		public static final int MULTIADDRESS_NOTSUPPORT = 3003;

		public static final String TEXT_MULTIADDRESS_NOTSUPPORT = "不支持多个地址";

		/**
		 * GENERAL_SERVICE_ERROR = 4000 opens the service band. Its specific codes run from 4001 to
		 * 4007.
		 */
		public static final int GENERAL_SERVICE_ERROR = 4000;

		public static final String TEXT_GENERAL_SERVICE_ERROR = "一般服务错误";

		public static final int IMPROPER_ID = 4001;

		public static final String TEXT_IMPROPER_ID = "标识不正确";

		/**
		 * UNSUPPORT_VERSION (4002) and UNSUPPORT_OPERATION (4003) are next to each other but are
		 * separate conditions, each with its own text.
		 */
		public static final int UNSUPPORT_VERSION = 4002;

		public static final String TEXT_UNSUPPORT_VERSION = "版本不支持";

		public static final int UNSUPPORT_OPERATION = 4003;

		public static final String TEXT_UNSUPPORT_OPERATION = "操作不支持";

		public static final int VALIDATION_ERROR = 4004;

		public static final String TEXT_VALIDATION_ERROR = "验证错误";

		public static final int SERVICE_ERROR = 4005;

		public static final String TEXT_SERVICE_ERROR = "服务错误";

		public static final int SERVICE_UNAVAILABLE = 4006;

		public static final String TEXT_SERVICE_UNAVAILABLE = "无法提供服务";

		/**
		 * SERVICE_DENIED = 4007 is the highest code defined. A lookup table sized by the highest
		 * code must reach at least 4007.
		 */
		public static final int SERVICE_DENIED = 4007;

		public static final String TEXT_SERVICE_DENIED = "服务被拒绝";
	}

}
