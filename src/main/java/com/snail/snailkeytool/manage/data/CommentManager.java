/*
 * Loads paged comment lists for a piece of content, sends endorsements for a comment and posts new
 * comments, each through a new TaskManager with this manager as the callback. Only comment-list
 * replies are kept, and each one replaces mYdlCommentEntity. The next-page load reads the stored
 * page info, so a list must have been saved before paging can work. Two flags mark which kind of
 * list request is in flight, and both are cleared when a list reply or list error arrives.
 */
package com.snail.snailkeytool.manage.data;

import com.snail.Info.BaseJsonEntity;
import com.snail.Info.ParametersEntity;
import com.snail.InfoManager.CallBackInfo;
import com.snail.InfoManager.TaskManager;
import com.snail.snailkeytool.bean.consultation.YdlCommentEntity;
import com.snail.snailkeytool.bean.consultation.YdlSingleComment;
import com.snail.snailkeytool.bean.topic.YdlBoardAttentions;
import com.snail.snailkeytool.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName : CommentManager <br/>
 * Description:	专题评论
 */
public class CommentManager extends AbsDataManager
{
    private static CommentManager   mCommentManager;

    /**
     * The last comment-list reply saved; it is null until the first list response arrives.
     */
    private YdlCommentEntity        mYdlCommentEntity;

    /**
     * True while a first-page list request is outstanding; the list callback or list error clears
     * it.
     */
    private boolean isLoadFirstPage = false;
    /**
     * True while a later-page list request is outstanding; each load method sets exactly one of
     * the two flags.
     */
    private boolean isLoadOtherPage = false;

    public static CommentManager getInstance()
    {
        if (mCommentManager == null)
        {
            mCommentManager = new CommentManager();
        }
        return mCommentManager;
    }

    public YdlCommentEntity getmYdlCommentEntity()
    {
        return mYdlCommentEntity;
    }

    public boolean isLoadFirstPage() {
        return isLoadFirstPage;
    }

    public void setLoadFirstPage(boolean isLoadFirstPage) {
        this.isLoadFirstPage = isLoadFirstPage;
    }

    public boolean isLoadOtherPage() {
        return isLoadOtherPage;
    }

    public void setLoadOtherPage(boolean isLoadOtherPage) {
        this.isLoadOtherPage = isLoadOtherPage;
    }

    /**
     *  获取某个资讯内容的评论（第一页）
     * @param contentId	目标对象ID，如资讯ID
     * @param contentType 目标对象类型
     */
    public void loadData(long contentId,String contentType)
    {
        // Clears the later-page flag, so only one flag is set while this request runs.
        isLoadFirstPage = true;
        isLoadOtherPage = false;
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("contentId", contentId);
        map.put("contentType",contentType);
        // The first page always asks for page 1 with the shared page size, whatever was loaded
        // before.
        map.put("number", Utils.PAGE_SIZE);
        map.put("currentPage", 1);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/comment/list", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlCommentEntity commentEntity = new YdlCommentEntity();
        commentEntity.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/comment/list");
        ent.setmResEntity(commentEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     *  获取某个资讯内容的评论（下一页）
     * @param number 每页条数
     * @param contentId 目标对象ID，如资讯ID
     * @param contentType 目标对象类型
     */
    public void loadData(int number ,long contentId,String contentType)
    {
        // No request is sent if no list is stored, if the page info is missing, if the last loaded
        // page is already the final page, or if its number is not positive; for example, with page
        // 5 of 5 loaded, nothing is sent.
        if(mYdlCommentEntity == null || mYdlCommentEntity.getList().getPage() == null || mYdlCommentEntity.getList().getPage().getIRequestPageNum() >= mYdlCommentEntity.getList().getPage().getITotalPageCount() || mYdlCommentEntity.getList().getPage().getIRequestPageNum() <= 0){
            return;
        }
        isLoadFirstPage = false;
        isLoadOtherPage = true;
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("contentId", contentId);
        map.put("contentType",contentType);
        map.put("number", number);
        // Requests the page after the one last stored; if page 2 was loaded, currentPage is 3.
        map.put("currentPage", (mYdlCommentEntity.getList().getPage().getIRequestPageNum() + 1));
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/comment/list", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlCommentEntity commentEntity = new YdlCommentEntity();
        commentEntity.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/comment/list");
        ent.setmResEntity(commentEntity);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * 用户点赞接口
     * @param commentId	点赞对象Id
     */
    public void setGoodTopic(long commentId)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("commentId", commentId);
        ent.setmReqUrl(Utils.attachParametersForGet("http://www.assistant.example/cloudlevel/mobile/comment/user/endorse", map));
        ent.setmReqType(CallBackInfo.RequestType.GET);
        YdlBoardAttentions boardAttentions = new YdlBoardAttentions();
        boardAttentions.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/comment/user/endorse");
        ent.setmResEntity(boardAttentions);
        ent.setmCall(this);
        task.doDownLoad(ent);
    }

    /**
     * 新建评论
     * @param contentId 目标对象ID，如资讯ID
     * @param contentType 目标对象类型
     * @param commentInfo 评论内容
     */
    public void createComment(String contentId,String contentType,String commentInfo)
    {
        TaskManager task = new TaskManager();
        ParametersEntity ent = new ParametersEntity();
        // New comments go out as a POST with body parameters rather than a query string.
        ent.setmReqUrl("http://www.assistant.example/cloudlevel/mobile/comment/user/create");
        ent.setmReqType(CallBackInfo.RequestType.POST);
        ent.addPostParam("contentId", contentId);
        ent.addPostParam("contentType", contentType);
        ent.addPostParam("commentInfo", commentInfo);
        YdlSingleComment ac = new YdlSingleComment();
        ac.setBaseJsonKey("http://www.assistant.example/cloudlevel/mobile/comment/user/create");
        ent.setmResEntity(ac);
        ent.setmCall(this);
        task.doDownLoad(ent);

    }

    @Override
    protected void saveData(BaseJsonEntity base)
    {
        // Only comment-list replies replace the stored entity, so endorse and create results leave
        // it as it was. A later page replaces the earlier page instead of being added to it.
        if (base != null && "http://www.assistant.example/cloudlevel/mobile/comment/list".equals(base.getBaseJsonKey()))
        {
            mYdlCommentEntity = (YdlCommentEntity) base;
        }

    }

    @Override
    public void onError(CallBackInfo.ERRORTYPE e, BaseJsonEntity base) {
        // The base handling runs first, and the loading flags are then cleared only for
        // comment-list requests.
        super.onError(e, base);
        if (base != null && "http://www.assistant.example/cloudlevel/mobile/comment/list".equals(base.getBaseJsonKey()))
        {
            isLoadFirstPage = false;
            isLoadOtherPage = false;
        }
    }

    @Override
    public void onCallBack(BaseJsonEntity base) {
        // The flags are cleared only for comment-list replies, so an endorse or create callback
        // does not end a list load.
        super.onCallBack(base);
        if (base != null && "http://www.assistant.example/cloudlevel/mobile/comment/list".equals(base.getBaseJsonKey()))
        {
            isLoadFirstPage = false;
            isLoadOtherPage = false;
        }
    }
}
