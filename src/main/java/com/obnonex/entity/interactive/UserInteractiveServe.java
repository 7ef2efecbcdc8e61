/*
 * Holds one interactive service order placed by a boss user and taken by a playmate user, together
 * with the service definition, optional mailing content and address, and the images sent on
 * completion. The state constants 0 to 3 stand for create, ready, finish and checked. The boxed
 * playmate, finish-time and checked-time fields can stay null until those steps happen.
 */
package com.obnonex.entity.interactive;

import com.obnonex.entity.user.PostAddress;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok's generated equals and hashCode cover every non-static field, including the nested
 * service, address and image list, so equality also depends on those nested objects.
 */
@Data
public class UserInteractiveServe implements Serializable {

    //创建
    public static final int STATE_CREATE = 0;

    //准备
    public static final int STATE_READY = 1;

    //完成
    public static final int STATE_FINISH = 2;

    //检查
    public static final int STATE_CHECKED = 3;

    /**
     * 用户互动服务ID
     */
    private String id;

    /**
     * 用户-老板(发单)（长整型）
     */
    private long uidBoss;

    /**
     * 用户-玩伴（接单）（长整型）
     */
    private Long uidPlaymate;

    /**
     * 创建时间（毫秒时间戳 64位长）
     */
    private long timeCreate;

    /**
     * 完成时间（毫秒时间戳 64位长）
     */
    private Long timeFinish;

    /**
     * 检查时间（毫秒时间戳 64位长）
     */
    private Long timeChecked;

    /**
     * 互动服务ID
     */
    private int interactiveServeId;  

    /** 
     * 状态
     */
    private int state;

    /**
     * 评语
     */
    private Boolean comment;

    /** 
     * 完成时发送的图片
     */
    private List<String> finishImages;

    /**
     * 互动服务
     */
    private InteractiveServe interactiveServe;

    /** 
     * 发单，邮寄时内容 
     */
    private String postContent;

    /** 
     * 发单，邮寄时地址 
     */
    private PostAddress postAddress;
}
