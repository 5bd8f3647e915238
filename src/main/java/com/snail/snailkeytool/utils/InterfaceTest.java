/*
 * Sends one request each to the bbs and assistant endpoints of a fixed server and logs fields from
 * the answers. Each method builds a TaskManager and a ParametersEntity carrying the URL, method, a
 * CallBackInfo and an empty response object, then calls doDownLoad, and the callback gets the
 * result as a BaseJsonEntity. Only testMyGame has an order to keep: it logs in through LoginTool
 * first and sends its request from the login-success callback.
 */
package com.snail.snailkeytool.utils;

import android.content.Context;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.CallBackInfo.RequestType;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.topic.YdlBoard;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;
import com.snail.snailkeytool.bean.topic.YdlReply;
import com.snail.snailkeytool.bean.topic.YdlTopic;
import com.snail.snailkeytool.bean.user.YdlBindLogin;
import com.snail.snailkeytool.utils.login.LoginTool;
import com.snail.util.AppLog;

public class InterfaceTest {
    private static InterfaceTest mInterfaceTest = null;

    /**
     * Creates the one shared instance on the first call; the class holds no other state.
     */
    public static InterfaceTest getInstance() {

        if (mInterfaceTest == null) {
            mInterfaceTest = new InterfaceTest();
        }

        return mInterfaceTest;
    }

    public void testBoards() {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // Asks for page 1 with number=400, so the log shows the total page count and the id of the
        // first board.
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/boards?currentPage=1&number=400");
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
                try {
                    // The cast expects base to be a YdlBoard, matching the object given to
                    // setmResEntity below; a failed cast, or get(0) on an empty data list, is
                    // caught and only printed.
                    YdlBoard board_response = (YdlBoard) base;
                    AppLog.d("---test board page == " + board_response.getList().getPage().getITotalPageCount());
                    AppLog.d("---test board data == "
                            + board_response.getList().getData().get(0).getNId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ent.setmResEntity(new YdlBoard());
        task.doDownLoad(ent);
    }

    public void testTopics(long boardId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // boardId goes into the query string as a decimal number, asking for that board's topics,
        // page 1 with number=400.
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/topics?boardId=" + boardId
                + "&currentPage=1&number=400");
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
                try {
                    // Unlike the other callbacks this one checks the type first, so a response of
                    // another class is logged as it is instead of being cast.
                    if (base instanceof YdlTopic) {
                        YdlTopic topic_response = (YdlTopic) base;
                        AppLog.d("---test topic page == " + topic_response.getList().getPage().getITotalPageCount());
                        AppLog.d("---test topic topic == "
                                + topic_response.getList().getData().get(0).getNId());
                    } else {
                        AppLog.d("base == " + base);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ent.setmResEntity(new YdlTopic());
        task.doDownLoad(ent);
    }

    public void testReply(long topicId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // Same paging as testTopics, keyed by topicId; only the total page count is logged.
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/replies?topicId=" + topicId
                + "&currentPage=1&number=400");
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
                try {
                    YdlReply reply_response = (YdlReply) base;
                    AppLog.d("---test reply page == " + reply_response.getList().getPage().getITotalPageCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ent.setmResEntity(new YdlReply());
        task.doDownLoad(ent);
    }

    public void testAttBoard(long boardId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // attBoard and unAttBoard send only the board id, and a plain BaseJsonEntity is enough
        // because both callbacks ignore the result.
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/user/attBoard?boardId=" + boardId);
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
            }
        });
        ent.setmResEntity(new BaseJsonEntity());
        task.doDownLoad(ent);
    }

    public void testUnAttBoard(long boardId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/user/unAttBoard?boardId=" + boardId);
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
            }
        });
        ent.setmResEntity(new BaseJsonEntity());
        task.doDownLoad(ent);
    }

    public void testGetAttentions(long boardId) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/getAttentions?boardId=" + boardId);
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
                try {
                    // getVal is logged as returned; a response of another class ends in a caught
                    // ClassCastException that is printed.
                    YdlBoardAttentions ydlBoardAttentions = (YdlBoardAttentions) base;
                    AppLog.d("---test get attentions val == " + ydlBoardAttentions.getVal());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ent.setmResEntity(new YdlBoardAttentions());
        task.doDownLoad(ent);
    }

    public void testAddTopic(long boardId, String content) {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/bbs/user/addTopic");
        // Unlike the GET tests, the content and board id travel as POST parameters, with the id
        // turned into its decimal string.
        ent.setmReqType(RequestType.POST);
        ent.addPostParam("content", content);
        ent.addPostParam("boardId", String.valueOf(boardId));
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
                // Only the result code is logged; nothing else in the answer is read.
                AppLog.d("---test add topic code == " + base.getCode());
            }
        });
        ent.setmResEntity(new BaseJsonEntity());
        task.doDownLoad(ent);
    }

    public void testMyGame(final Context context) {
        LoginTool mLogin = LoginTool.getInstance(context);
        // The listener is registered before autoLogin so that a successful login reaches
        // innerTestMyGame; loginFail and logout are empty, so a failed login sends no request.
        mLogin.registerLoginResult(new LoginTool.LoginResult() {

            @Override
            public void loginSuccess(boolean isAutoLogin) {
                innerTestMyGame();
            }

            @Override
            public void loginFail() {

            }

            @Override
            public void logout() {

            }
        });
        mLogin.autoLogin(false, null);
    }

    private void innerTestMyGame() {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // Runs only from the login-success callback; it asks for page 1 with number=400 and
        // ignores the answer.
        ent.setmReqUrl("http://www.server.example:80/cloudlevel/mobile/assistant/user/mygame?currentPage=1&number=400");
        ent.setmReqType(RequestType.GET);
        ent.setmCall(new CallBackInfo() {

            @Override
            public void onError(ERRORTYPE e, BaseJsonEntity base) {

            }

            @Override
            public void onCallBack(BaseJsonEntity base) {
            }
        });
        ent.setmResEntity(new YdlBindLogin());
        task.doDownLoad(ent);
    }

}
