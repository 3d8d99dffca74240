// Stand-in for ownCloud library's RemoteOperationResult. getFileName is the local file of a transfer (upload
// source, download target) and the remote path of a folder operation.
package com.owncloud.android.lib.common.operations;

import java.util.ArrayList;

public class RemoteOperationResult {

    public enum ResultCode {
        OK, UNAUTHORIZED, FILE_NOT_FOUND, FOLDER_ALREADY_EXISTS, LOCAL_FILE_NOT_FOUND, CANCELLED,
        WRONG_CONNECTION, UNHANDLED_HTTP_CODE
    }

    private final ResultCode code;
    private final int httpCode;
    private final String fileName;
    private final Exception exception;
    private ArrayList<Object> data;

    public RemoteOperationResult(ResultCode code, int httpCode, String fileName) {
        this(code, httpCode, fileName, null);
    }

    public RemoteOperationResult(Exception exception, String fileName) {
        this(ResultCode.WRONG_CONNECTION, -1, fileName, exception);
    }

    private RemoteOperationResult(ResultCode code, int httpCode, String fileName, Exception exception) {
        this.code = code;
        this.httpCode = httpCode;
        this.fileName = fileName;
        this.exception = exception;
    }

    /** Result code of a plain HTTP status. */
    public static ResultCode codeOf(int httpCode) {
        if (httpCode >= 200 && httpCode < 300) return ResultCode.OK;
        if (httpCode == 401) return ResultCode.UNAUTHORIZED;
        if (httpCode == 404) return ResultCode.FILE_NOT_FOUND;
        return ResultCode.UNHANDLED_HTTP_CODE;
    }

    public boolean isSuccess() {
        return code == ResultCode.OK;
    }

    public ResultCode getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    /** For a folder read: the RemoteFile entries, the folder itself first. */
    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return code + (httpCode > 0 ? " (HTTP " + httpCode + ")" : "") + (exception != null ? " " + exception : "")
                + " " + fileName;
    }
}
