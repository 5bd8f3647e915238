/*
 * Wraps a SimpleHttp client to send GET and POST requests, download files and read login cookies.
 * Each public entry point picks arguments for getData or postData. Those build an HttpRequest with
 * flag bits and a size limit, send it, and turn the HttpResponse into a string. Both record the
 * outcome in the static mHttpCode and HttpHeader, so every instance shares them and they hold only
 * the latest request's values. The Set-Cookie headers of each non-null response go through
 * getSnailAuthorToken into the instance's session fields, which the getters return.
 */
package com.snail.util;

import android.text.TextUtils;

import com.snail.Info.ParamePost;
import com.snail.simplehttp.HttpRequest;
import com.snail.simplehttp.HttpResponse;
import com.snail.simplehttp.SimpleHttp;

import java.util.List;

public class HttpTool {

    public static final int HTTP_NORMAL = 200;
    public static final int HTTP_NOT_FOUND = 404;
    /**
     * Stored in mHttpCode whenever the client reports a nonzero error code, in place of an HTTP
     * status.
     */
    public static final int HTTP_UNNORMAL = -1;  //自定义//异常处理
    /*自定义的HTTP响应代码*/
    public static final int HTTP_NULL_CONTENT = 1001;    //服务器返回的消息网络传输正常但是返回值为空
    public static final int HTTP_HOST_CONNECT_CONNECTION = 1002;  //连接服务器网络异常
    


    /*自定义HTTP过程异常*/
    public static final int HTTP_Connect_Timeout_Exception = 1004;
    public static final int HTTP_Socket_Timeout_Exception = 1003;
    public static final int HTTP_URI_Syntax_Exception = 1005;
    public static final int HTTP_Client_Protocol_Exception = 1006;
    public static final int HTTP_IO_Exception = 1007;
    public static final int HTTP_OTHER_Exception = 1008;

    public static final String HTTP_CODE = "httpcode";
    /**
     * Returned as the result string by getData and postData when the client's error code is
     * nonzero, so callers compare against it to tell failure from content.
     */
    public static final String ERROR_CODE = "errorcode";
    /**
     * Holds the text of the last .lua script fetched by downFile with a cookie; being static, it
     * is shared across instances.
     */
    public static String LUR_BUFF = "";
    /**
     * Status of the most recent request from any instance: the HTTP code when the client's error
     * code is 0, otherwise HTTP_UNNORMAL. Starts at 200 before any request.
     */
    private static int mHttpCode = HTTP_NORMAL;
    private SimpleHttp mSimpleHttp = new SimpleHttp();
    
    /**
     * Cleared at the start of each request, then filled with the response headers when the status
     * is not 200, or on a 200 text response in getData.
     */
    public static String HttpHeader = "";

    /**
     * These four fields are set from Set-Cookie values named JSESSIONID, token, openId and seq,
     * and each keeps its value until a later response carries a non-empty one.
     */
    private String mJsessionId;
    private String mToken;
    private String mUserId;
    private String mSeq;
    
    public static int getHttpCode()
    {
        return mHttpCode;
    }
    
    public int initEnv()
    {
        return mSimpleHttp.InitEnv();
    }
    
    public void cleanEnv()
    {
        
        mSimpleHttp.CleanupEvn();
    }
    
    /**
     * With an empty or null ck no Cookie header is sent. The getData result comes back unchanged:
     * ERROR_CODE, an empty string for a non-200 status, or the body.
     */
    public String getJSONData(String url,String ck) {
        if(!TextUtils.isEmpty(ck)){
            return getData(url, false, false,null,ck,null);
        }else{
            return getData(url, false, false,null,null,null);
        }
    }
    
    /**
     * Form POST through postData with no cookie; its result has any text outside the outermost
     * braces stripped.
     */
    public String postJSONData(String url, List<ParamePost> postParams) {
        return postData(url, postParams);
    }
    
    /**
     * Unlike the two-argument form, this goes through getData with isPost true, so fields are set
     * with putPostField, a cookie can be sent and the body is returned without brace trimming.
     */
    public String postJSONData(String url, List<ParamePost> postParams, String ck) {
        if(!TextUtils.isEmpty(ck)){
            return getData(url, false, true, postParams,ck,null);
        } else { 
            return getData(url, false, true, postParams,null,null);
        }
    }
    
    /**
     * 
     * 下载到本地文件；.lua 脚本则以字符串返回并保存在 LUR_BUFF 中
     * 
     */
    public String downFile(String url,String fileSaveBasePath, String ck) {//下载文件
        String ret = "";
        // Without a cookie every URL, .lua included, is saved to file, and the return is null on
        // success.
        if(TextUtils.isEmpty(ck)){
            ret=getData(url, true, false, null,null,fileSaveBasePath);  
        } else {
            // A .lua URL with a cookie is fetched as text, not saved, and that same string, which
            // may be ERROR_CODE or empty, goes into LUR_BUFF.
            if (url.contains(".lua")) {
                ret = getData(url, false, false, null, ck, fileSaveBasePath);
                LUR_BUFF = ret ;
            } else {
                ret=getData(url, true, false, null,ck,fileSaveBasePath);
            }
        }
        return ret;
    }
    
    public String getmJsessionId() {
        return mJsessionId;
    }

    public String getmToken() {
        return mToken;
    }

    public String getmUserId() {
        return mUserId;
    }
    
    public String getmSeq() {
        return mSeq;
    }
    
    /**
     * Sends a form POST. A nonzero client error gives ERROR_CODE and HTTP_UNNORMAL, status 200
     * gives the UTF-8 body, and any other status gives an empty string and fills HttpHeader. The
     * result then goes through getContent, so null becomes empty and a JSON body with extra text
     * around it is trimmed.
     */
    private String postData(String url, List<ParamePost> postParams) {

        String result = null;
        HttpResponse res = null;


        HttpRequest req = new HttpRequest();
        
        // Reset so a header from an earlier request is not read after this one.
        HttpHeader = "";
        
        req.setUrl(url);
        // 5 * 1024 * 1000 = 5,120,000 bytes.
        req.setMaxSize(5 * 1024 * 1000);
        
        if (postParams != null && !postParams.isEmpty()) {
            for (ParamePost pair : postParams) {
                req.addFormField(pair.getmKey(),pair.getmPostType(),pair.getmValue());
            }
        }

        // Fixed flag value here, whereas getData composes its flag bit by bit.
        int flag = 58;
        
        req.setFlag(flag);

        // The literal tested is non-empty, so the else branch runs and requests go through
        // sendRequestCachedHost after the host list is cleared.
        if (TextUtils.isEmpty("10.207.0.10")) {
            mSimpleHttp.clearHosts();
            res = mSimpleHttp.sendRequest(req);
        } else {
            mSimpleHttp.clearHosts();
            res = mSimpleHttp.sendRequestCachedHost(req);
        }

        try {

            //save cookies   
            if (res != null) {
                // Cookies are read before any status check, so error responses can also update the
                // session fields.
                getSnailAuthorToken(res);
            }
            
            int errorCode = res.getErrorCode();// errorCode=0是成功
            AppLog.d("---down errorCode == " + errorCode);
            if (errorCode != 0) {//如果没有成功
                result = ERROR_CODE;
                mHttpCode = HTTP_UNNORMAL;
                AppLog.v("%%%*** url = " + url + ", httpBody = " + new String(res.getHttpBody(), "UTF-8"));

            } else {
                int httpCode = res.getHttpCode();
                AppLog.d("---down httpCode == " + httpCode);
                mHttpCode = httpCode;
                // The body is decoded first and then replaced by an empty string when the status
                // is not 200.
                result = new String(res.getHttpBody(), "UTF-8");
                if (HTTP_NORMAL != httpCode) { 
                    result = "";
                    HttpHeader = new String(res.getHttpHeader(), "UTF-8");
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLog.v("%%%*** url = " + url + " code = " + (res == null ? null : res.getHttpCode()) + ", response = " + result);
        return getContent(result);
    }
     
    /**
     * Shared worker for GET, cookie POST and downloads. isSaveFile writes the body to
     * fileSaveBasePath, isPost selects POST fields, and a non-empty cookie becomes the Cookie
     * header. Unlike postData, the result does not pass through getContent.
     */
    private String getData(String url, boolean isSaveFile, boolean isPost, List<ParamePost> postParams,
        String cookie,String fileSaveBasePath) {
        AppLog.d("---pao jin lai le---");

        String result = null;
        HttpResponse res = null;

        HttpRequest req = new HttpRequest();
        
        HttpHeader = "";
        
        req.setUrl(url);

        // The flag is built from bits: 4 for file output, 8 and 0x10 for in-memory output, 2 for
        // POST, 1 for GET. A GET into memory gives 8|1|0x10 = 25, a POST into memory 8|2|0x10 =
        // 26, and a file GET 4|1 = 5.
        int flag = 0;
        
        if (isSaveFile) {// 如果需要保存为文件
            flag |= 4;
            req.setMaxSize(5 * 1024 * 1000);
            req.setLocalFile(fileSaveBasePath);
        } else {
            flag |= 8;
            req.setMaxSize(5 * 1024 * 1000);
        } 

        if (isPost) {
            flag |= 2;
            //如果是POST请求发送数据
            if (postParams != null && !postParams.isEmpty()) {
                for (ParamePost pair : postParams) {
                    req.putPostField(pair.getmKey(),pair.getmValue());
                }
            }
        } else {
            flag |= 1;
        }
          
        if(!isSaveFile)
        {
            flag |= 0x10;
        }
        req.setFlag(flag);
        
        if (!TextUtils.isEmpty(cookie)) {
            req.putHeader("Cookie", cookie);
        }
        
        

        // As in postData, the cached-host branch is the one taken.
        if (TextUtils.isEmpty("10.207.0.10")) {
            mSimpleHttp.clearHosts();
            res = mSimpleHttp.sendRequest(req);
        } else {
            mSimpleHttp.clearHosts();
            res = mSimpleHttp.sendRequestCachedHost(req);
        }

        try {

            //save cookies   
            if (res != null) {
                getSnailAuthorToken(res);
            }
            
            int errorCode = res.getErrorCode();// errorCode=0是成功
            AppLog.d("---down errorCode == " + errorCode);
            int httpCode = res.getHttpCode();
            
            AppLog.d("---down httpCode == " + httpCode);
            
            // Decoded here for logging, ahead of the error check.
            String body = new String(res.getHttpBody(), "UTF-8");

            AppLog.d("---down http body == " + body);
            
            if (errorCode != 0) {//errorCode=0是成功
                result = ERROR_CODE;
                mHttpCode = HTTP_UNNORMAL;
            } else {
                
                AppLog.d("---down httpCode == " + httpCode);
                mHttpCode = httpCode;
                if (HTTP_NORMAL != httpCode) { 
                    result = "";
                    HttpHeader = new String(res.getHttpHeader(), "UTF-8");
                } else if (isSaveFile == false) {
                    result = new String(res.getHttpBody(), "UTF-8");
                    HttpHeader = new String(res.getHttpHeader(), "UTF-8");
                    AppLog.d("---down httpCode9999 == " + result);
                    AppLog.d("---down res.getHttpBody().length == " + res.getHttpBody().length);
                    AppLog.d("---down result == " + result.length());
                }
            }
        } catch (Exception e) {
            AppLog.d("---HttpTool ee == " + e.toString());
            e.printStackTrace();
        }

        AppLog.v("^^^^^  result = " + result);
        return result;// 保存为文件时 result 为 null
    }

    // 如果包含的多余字符里包含{}
    private String getContent(String src) {

        // Keeps the span from the first '{' to the last '}'; for example 'ok{"a":1}\n' becomes
        // '{"a":1}'. Text without both braces, such as ERROR_CODE or an empty string, passes
        // through unchanged.
        if (src == null) {
            src = "";
        } else if (src.contains("{") && src.contains("}")) {
            src = src.substring(src.indexOf("{"), src.lastIndexOf("}") + 1);
        }

        return src;
    }
    
    /**
     * Walks every Set-Cookie header line, splits it on ';' and each piece on its first '=', and
     * stores the value for the four known names.
     */
    private void getSnailAuthorToken(HttpResponse res) {
        List<String> cookieList = res.getHeader("Set-Cookie");
        if (cookieList == null || cookieList.isEmpty()) return;

        String[] splitStrs = null;
        String content = "";
        for (int i = 0; i < cookieList.size(); i++) {//根据分号，先拆分，把带有“；”的string拆成几个
            content = cookieList.get(i);
            if (TextUtils.isEmpty(content) == false) {
                splitStrs = content.split(";");
                if (splitStrs != null && splitStrs.length > 0) {
                    for (int j = 0; j < splitStrs.length; j++) {//根据等号「=」重新解析拆分，从拆分的字符中获取token
                        if (TextUtils.isEmpty(splitStrs[j])) continue;
                        // Only the first "=" separates name and value: "token=ab=c" stores "ab=c".
                        String[] finalStrs = splitStrs[j].split("=", 2);//根据等号「=」重新解析拆分
                        
                        // Pieces such as "Path" split into one part and are skipped.
                        if(finalStrs == null || !(finalStrs.length > 1)) continue;
                        
                        AppLog.d("--------------finalStrs == " + finalStrs.toString());
                        
                        // Reached for an empty value such as "token=". It stops reading the rest
                        // of that header line.
                        if (TextUtils.isEmpty(finalStrs[1])) break;
                        
                        // Names are compared exactly and case-sensitively, so a piece with a
                        // leading space, as after '; ', does not match. A match ends that header
                        // line, and a later Set-Cookie line can overwrite the same field.
                        if ("JSESSIONID".equals(finalStrs[0])) {
                            mJsessionId = finalStrs[1];
                            break;
                        } else if ("seq".equals(finalStrs[0])) {
                            mSeq = finalStrs[1];
                            break;
                        } else if ("token".equals(finalStrs[0])) {
                            mToken = finalStrs[1];
                            break;
                        } else if ("openId".equals(finalStrs[0])) {
                            mUserId = finalStrs[1];
                            break;
                        }
                    }
                }
            }
        }
    } 
    
}
