package com.lanritra.basicprj.bean.response;

import java.io.Serializable;

/**
 * 登录前准备接口返回的服务器用户信息，保存在UserHelper中
 */
public class BeforeLoginInfoBean implements Serializable {
}
