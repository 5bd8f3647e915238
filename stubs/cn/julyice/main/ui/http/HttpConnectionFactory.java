// Stand-in for the carrier Wi-Fi portal library's HTTP client, sent through the "snail.server" setting.
package cn.julyice.main.ui.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.snail.simplehttp.HttpRequest;
import com.snail.simplehttp.HttpResponse;
import com.snail.simplehttp.SimpleHttp;

import java.nio.charset.Charset;

/**
 * A GET on its own thread through SimpleHttp, so it goes to the address in the system property
 * "snail.server" with the URL's path and query. Without that setting no request is made (the
 * portal address the app names is never contacted) and the callback gets -1 and "". The callback
 * runs on the main looper.
 */
public class HttpConnectionFactory {

    public static HttpConnectionFactory newInstance() {
        return new HttpConnectionFactory();
    }

    public void doGetForHttpClient(Context context, final int requestId, final String url,
            final HttpCallBack callBack, Object extra) {
        new Thread() {
            @Override
            public void run() {
                int code = -1;
                String body = "";
                String server = System.getProperty(SimpleHttp.SERVER_PROPERTY);
                if (server != null && server.length() > 0) {
                    HttpRequest request = new HttpRequest();
                    request.setUrl(url);
                    request.setFlag(HttpRequest.FLAG_GET | HttpRequest.FLAG_SAVE_MEMORY);
                    HttpResponse response = new SimpleHttp().sendRequest(request);
                    if (response.getErrorCode() == HttpResponse.ERROR_NONE) {
                        code = response.getHttpCode();
                        body = new String(response.getHttpBody(), Charset.forName("UTF-8"));
                    }
                }
                final int requestCode = code;
                final String result = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.httpCallBack(requestId, requestCode, result);
                    }
                });
            }
        }.start();
    }
}
