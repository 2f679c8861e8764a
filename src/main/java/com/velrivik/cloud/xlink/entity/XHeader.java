package com.velrivik.cloud.xlink.entity;

import org.apache.http.message.BasicHeader;

/**
 * 请求头: one name/value pair for the cloud HTTP requests.
 */
public class XHeader extends BasicHeader {

    public XHeader(String name, String value) {
        super(name, value);
    }
}
