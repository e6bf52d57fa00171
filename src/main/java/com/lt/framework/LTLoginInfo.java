/*
 * A player's profile; toString gives it as JSON keyed by the field names, leaving out null fields.
 */
package com.lt.framework;

import com.alibaba.fastjson.JSON;

public class LTLoginInfo {
    public String nickName;
    public String avatarUrl;
    public String id;
    public String unionId;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
