package com.calrelor.mars.kernel.core.message;

/*************************************************
* Description: <br>
*    消息顶级接口<br>
*    <p>用于统一消息接口，所有消息均应为Message带下的一种扩展<br>
*************************************************/
public interface Message extends Cloneable{
	/*************************************************
	* Method:      getMsgType
	* Description: 获取消息类型
	* @return String type 类型的字符串表现形式
	*************************************************/
	public String getMsgType();
    
	/*************************************************
	* Method:      clone
	* Description: 通过实现该方法可以实现对象的自我克隆
	* @return Object 消息对象的克隆体
	*************************************************/
	public Object clone();
}
