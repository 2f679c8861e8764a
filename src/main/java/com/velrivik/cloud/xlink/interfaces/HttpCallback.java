package com.velrivik.cloud.xlink.interfaces;

import com.velrivik.cloud.xlink.entity.HttpResponses;

/**
 * Code 0 means success; pResult is null on errors.
 */
public interface HttpCallback {
    /**
     * @param pErrorMessage 错误码、错误信息
     * @param pResult       解析后的最终结果，无结果也会有正确的错误码和错误信息
     */
    void ParserCompleteListener(HttpResponses pErrorMessage, Object pResult);
}
