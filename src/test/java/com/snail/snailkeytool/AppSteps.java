package com.snail.snailkeytool;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.snail.Info.AppMemery;
import com.snail.snailkeytool.manage.data.UserDataManager;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the start-up, account and settings job tests share. */
final class AppSteps {

    private AppSteps() {
    }

    /** Opens the "more" menu of a screen with the app's menu and answers its list. */
    static ListView moreMenu(Activity screen) {
        shadowOf(screen).clickMenuItem(R.id.menu_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("more menu shown", popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.popup_listview);
    }

    /** The text a row of the "more" menu shows; the menu is closed again. */
    static String moreRow(Activity screen, int row) {
        ListView list = moreMenu(screen);
        View view = list.getAdapter().getView(row, null, list);
        shadowOf(screen).clickMenuItem(R.id.menu_more);
        return ((TextView) view.findViewById(R.id.more_name)).getText().toString();
    }

    /** Taps a row of the "more" menu. */
    static void tapMore(Activity screen, int row) {
        ListView list = moreMenu(screen);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * As in a new process: the singletons of these classes are made again on first use (LoginTool
     * keeps the first Context it is given, and each test has a new Application), and no session
     * is held in memory.
     */
    static void newProcess(Class<?>... singletons) throws Exception {
        remakeSingletons(singletons);
        AppMemery.getInstance().setmReqType("");
        AppMemery.getInstance().setOpenId("");
        AppMemery.getInstance().setToken("");
        AppMemery.getInstance().setSeq("");
        AppMemery.getInstance().setjSessionId("");
        UserDataManager.getInstance().setOpenId("");
        UserDataManager.getInstance().setNickName("");
        UserDataManager.getInstance().setUserIcon("");
    }

    /** The singletons of these classes are made again on first use, as in a new process. */
    static void remakeSingletons(Class<?>... singletons) throws IllegalAccessException {
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The rows of a script list or search answer holding this many 800x480 scripts, "脚本 1" first. */
    static String scriptRows(int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"sScriptName\":\"脚本 ").append(i)
                    .append("\",\"cPixel\":\"800x480\",\"cScriptStatus\":\"0\",\"iScriptPrice\":6}");
        }
        return "[" + rows + "]";
    }

    /** Signs in the backend's seeded QQ user "Tester" (a new session of that user). */
    static void signInTester() {
        Ui.signOut();
        LoginTool.getInstance(RuntimeEnvironment.getApplication())
                .doQQLogin("qq-tester", "token-tester", "7776000", "Tester", "/img/user.png");
        Ui.idleUntil("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.signedIn();
            }
        });
    }

    /**
     * Points the "snail.server" setting at a listener on this machine until closed; it answers 404
     * and records "METHOD path?query body" of each request, the body decoded.
     */
    static final class Recorder implements Closeable {

        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        private final HttpServer server;
        private final String setting = System.getProperty("snail.server");

        Recorder() throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                            + URLDecoder.decode(body.hasNext() ? body.next() : "", "UTF-8"));
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            });
            server.start();
            System.setProperty("snail.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        /**
         * Waits for a request that starts with the text and holds each of the parts; requests the
         * app started before (at its own start, say) may reach the listener too.
         */
        String await(final String start, final String... parts) {
            final String[] found = new String[1];
            Ui.idleUntil(start, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    synchronized (requests) {
                        for (String request : requests) {
                            if (request.startsWith(start) && holds(request, parts)) {
                                found[0] = request;
                            }
                        }
                    }
                    return found[0] != null;
                }
            });
            return found[0];
        }

        private static boolean holds(String request, String... parts) {
            for (String part : parts) {
                if (!request.contains(part)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void close() {
            System.setProperty("snail.server", setting);
            server.stop(0);
        }
    }
}
