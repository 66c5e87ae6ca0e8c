package com.solnera.e_clinicapp.callback;

import org.json.JSONObject;

/**
 * <p>
 * 请求返回的Json结果外部结构
 * </p>
 *
 */
public class JsonResult extends JSONObject {

    // {
    //   error_code:错误码,
    //   error_msg: 错误信息提示,
    //   data：   对应功能的json数据结构
    // }


}
