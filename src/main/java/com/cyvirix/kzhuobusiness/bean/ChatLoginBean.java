/*
 * Holds a chat login reply: a status code, a message and a nested data block of four strings. The
 * fields are public, and only retcode has accessors.
 */
package com.cyvirix.kzhuobusiness.bean;

public class ChatLoginBean{
    public String retcode;//状态码
    public String msg;//附加信息
    public ChatLoginData data;//返回信息

    /**
     * ChatLoginData is a non-static inner class, so each instance is tied to a ChatLoginBean.
     */
    public class ChatLoginData{
        public String code;
        public String text;
        public String info;
        public String extra;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    @Override
    public String toString() {
        // data is printed through its own toString. ChatLoginData does not override it, so
        // Object's default form appears.
        return "ChatLoginBean{" +
                "retcode='" + retcode + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
