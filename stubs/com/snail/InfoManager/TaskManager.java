// Stand-in for the network library's request runner: runs a ParametersEntity through HttpTool.
package com.snail.InfoManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.snail.Info.AppMemery;
import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.snailkeytool.common.DirConfig;
import com.snail.util.HttpTool;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * doDownLoad returns at once; the request runs on one worker shared by all instances (HttpTool
 * keeps its status, header and script buffer in static fields). GET goes through
 * HttpTool.getJSONData, POST through the three-argument postJSONData and GETFILE through downFile
 * into DirConfig.LUR_PATH, each with the session cookie. The session values HttpTool read from
 * Set-Cookie are copied into AppMemery, then the result is posted to the main looper:
 * onCallBack with the reply parsed into the class of the entity given to setmResEntity (its
 * baseJsonKey kept) whatever its code, or onError with the given entity on any failure.
 */
public class TaskManager {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new LenientFactory()).create();

    public void doDownLoad(final ParametersEntity ent) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                download(ent);
            }
        });
    }

    private static void download(ParametersEntity ent) {
        BaseJsonEntity given = ent.getmResEntity() != null ? ent.getmResEntity() : new BaseJsonEntity();
        BaseJsonEntity reply = null;
        CallBackInfo.ERRORTYPE error = CallBackInfo.ERRORTYPE.OTHER;
        try {
            HttpTool http = new HttpTool();
            String cookie = cookie();
            CallBackInfo.RequestType type = ent.getmReqType();
            String text;
            if (type == CallBackInfo.RequestType.POST) {
                text = http.postJSONData(ent.getmReqUrl(), ent.getmPostParams(), cookie);
            } else if (type == CallBackInfo.RequestType.GETFILE) {
                text = http.downFile(ent.getmReqUrl(), DirConfig.LUR_PATH, cookie);
            } else {
                text = http.getJSONData(ent.getmReqUrl(), cookie);
            }
            keepSession(http);
            if (HttpTool.ERROR_CODE.equals(text)) {
                error = CallBackInfo.ERRORTYPE.NETWORK;
            } else if (HttpTool.getHttpCode() != HttpTool.HTTP_NORMAL) {
                error = CallBackInfo.ERRORTYPE.HTTP;
            } else if (type == CallBackInfo.RequestType.GETFILE) {
                // Saved to a file (null) or a script read as text (kept in HttpTool.LUR_BUFF).
                reply = given;
            } else if (text != null) {
                reply = parse(text, given.getClass());
                if (reply == null) {
                    error = CallBackInfo.ERRORTYPE.PARSE;
                } else {
                    reply.setBaseJsonKey(given.getBaseJsonKey());
                }
            }
        } catch (Exception e) {
            reply = null;
            error = CallBackInfo.ERRORTYPE.OTHER;
        }

        final CallBackInfo call = ent.getmCall();
        if (call == null) {
            return;
        }
        final BaseJsonEntity result = reply;
        final BaseJsonEntity failed = given;
        final CallBackInfo.ERRORTYPE type = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    call.onCallBack(result);
                } else {
                    call.onError(type, failed);
                }
            }
        });
    }

    /** "JSESSIONID=..; seq=..; token=..; openId=.." from the non-empty session values; null when none. */
    private static String cookie() {
        AppMemery session = AppMemery.getInstance();
        StringBuilder sb = new StringBuilder();
        appendCookie(sb, "JSESSIONID", session.getjSessionId());
        appendCookie(sb, "seq", session.getSeq());
        appendCookie(sb, "token", session.getToken());
        appendCookie(sb, "openId", session.getOpenId());
        return sb.length() == 0 ? null : sb.toString();
    }

    private static void appendCookie(StringBuilder sb, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(name).append('=').append(value);
        }
    }

    /** Values HttpTool did not read from this reply leave the session as it is. */
    private static void keepSession(HttpTool http) {
        AppMemery session = AppMemery.getInstance();
        if (!TextUtils.isEmpty(http.getmJsessionId())) {
            session.setjSessionId(http.getmJsessionId());
        }
        if (!TextUtils.isEmpty(http.getmSeq())) {
            session.setSeq(http.getmSeq());
        }
        if (!TextUtils.isEmpty(http.getmToken())) {
            session.setToken(http.getmToken());
        }
        if (!TextUtils.isEmpty(http.getmUserId())) {
            session.setOpenId(http.getmUserId());
        }
    }

    /** The outermost {...} of the text parsed into the given class; null when that fails. */
    private static BaseJsonEntity parse(String text, Class<? extends BaseJsonEntity> type) {
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start < 0 || end < start) {
            return null;
        }
        try {
            return GSON.fromJson(text.substring(start, end + 1), type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads replies leniently: "" stands for null (0 or false in a primitive field) wherever a
     * non-string is expected, and an object key that names no field of the class exactly is
     * matched to a field ignoring case.
     */
    private static final class LenientFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class<? super T> raw = typeToken.getRawType();
            if (raw == String.class || raw == Object.class || JsonElement.class.isAssignableFrom(raw)) {
                return null;
            }
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            final List<String> fields = fieldNames(raw);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = elements.read(in);
                    if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                            && element.getAsString().isEmpty()) {
                        return null;
                    }
                    if (element.isJsonObject() && !fields.isEmpty()) {
                        element = matchKeys(element.getAsJsonObject(), fields);
                    }
                    return delegate.fromJsonTree(element);
                }
            };
        }

        /** The JSON field names of one of the app's classes; empty for platform types. */
        private static List<String> fieldNames(Class<?> raw) {
            List<String> names = new ArrayList<String>();
            String className = raw.getName();
            if (raw.isArray() || raw.isPrimitive() || raw.isEnum() || raw.isInterface()
                    || className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("android.")) {
                return names;
            }
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        names.add(field.getName());
                    }
                }
            }
            return names;
        }

        private static JsonObject matchKeys(JsonObject object, List<String> fields) {
            JsonObject matched = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String key = entry.getKey();
                if (!fields.contains(key)) {
                    for (String field : fields) {
                        if (field.equalsIgnoreCase(key) && !object.has(field)) {
                            key = field;
                            break;
                        }
                    }
                }
                matched.add(key, entry.getValue());
            }
            return matched;
        }
    }
}
