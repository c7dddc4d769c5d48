/*
 * Shows and edits a group invitation. It holds a notice naming the group, a time line, an
 * emotion-aware message box limited to 200 characters with a remaining-count label, and a grid of
 * image and video tiles. The constructor inflates the layout and wires up the counter and length
 * filter. bindInvitation then fills everything from an Invitation and switches between editable
 * and read-only mode. Callers read the result back through getInvitationMsg, getNotice and
 * getImages, and updateGroupNotice can rewrite the notice on its own.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.LengthFilterWithCallback;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.invitation.CSSessionSource;
import com.nd.module_im.group.invitation.GroupInvitationSender2;
import com.nd.module_im.group.invitation.platter.InvitationImageTile;
import com.nd.module_im.group.invitation.platter.InvitationTileType;
import com.nd.module_im.group.invitation.platter.InvitationVideoTile;
import com.nd.module_im.group.invitation.platter.InvitationViewFactory;
import com.nd.module_im.group.invitation.platter.UploadSource;
import com.nd.sdp.im.editwidget.tilePlatter.platter.grid.GridPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;
import nd.sdp.android.im.sdk.group.invitation.InvitationVideo;

/**
 * 展示群邀请信息的Widget。
 */
public class ChatGroupInvitationCommonView extends LinearLayout {
    private TextView timeHintView;
    private TextView noticeView;
    private EmotionAppcompatEditText invitationMsgEdit;
    private TextView countView;
    private GridPlatter platter = null;
    private long groupId = 0;


    public ChatGroupInvitationCommonView(Context context) {
        this(context, null, 0);
    }

    public ChatGroupInvitationCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGroupInvitationCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initListeners must follow initViews, because it attaches to views looked up there.
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_group_invitation_common_view, this, true);
        setBackgroundResource(R.color.im_chat_activity_bg);
        setOrientation(LinearLayout.VERTICAL);

        timeHintView = (TextView)findViewById(R.id.tv_time_hint);
        noticeView = (TextView)findViewById(R.id.tv_fix_notice);
        countView = (TextView)findViewById(R.id.tv_txt_count);
        // Starts at the full allowance; afterTextChanged then keeps it at 200 minus the current
        // length.
        countView.setText("200");
        invitationMsgEdit = (EmotionAppcompatEditText)findViewById(R.id.et_invitation_msg);

        initPlatter();
    }

    public GridPlatter getPlatter() {
        return platter;
    }

    private void initPlatter() {
        platter = (GridPlatter) findViewById(R.id.grid_platter);
        platter.init(new InvitationViewFactory());
    }


    private void initListeners() {
        invitationMsgEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s == null ? 0 : s.length();

                // Shows the characters left; for example, 35 typed characters display 165.
                countView.setText(String.valueOf(200 - len));
            }
        });
        initFilters();
    }

    /**
     * Rebuilds the filter array so the box holds exactly one length limit. Non-length filters
     * already on the edit text are kept in order, and the 200-character limit is appended last.
     */
    private void initFilters() {
        List<InputFilter> filters = new ArrayList<>();
        InputFilter[] inputFilters = invitationMsgEdit.getFilters();
        if (inputFilters != null && inputFilters.length > 0) {
            for (InputFilter filter : inputFilters) {
                if (!(filter instanceof InputFilter.LengthFilter)) {
                    // 只过滤掉原有的LengFilter，其他的Filter继续保留
                    filters.add(filter);
                }
            }
        }
        // The callback shows a toast telling the user the message exceeds 200 characters.
        filters.add(new LengthFilterWithCallback(200, new LengthFilterWithCallback.LengthBeyond() {
            @Override
            public void onLengthBeyond() {
                ToastUtils.display(getContext(), R.string.im_chat_group_invitation_more_than_200_words);
            }
        }));

        InputFilter[] arrayFilters = new InputFilter[filters.size()];
        filters.toArray(arrayFilters);
        invitationMsgEdit.setFilters(arrayFilters);
    }

    /**
     * 绑定邀请数据
     * @param invitation
     * @param session
     * @param groupId
     * @param inviterId 邀请人ID
     * @param edit 是否可编辑
     */
    public void bindInvitation(Invitation invitation, CSSessionSource session, long groupId, long inviterId, boolean edit) {
        this.groupId = groupId;
        // Reads the group from the locally cached group list; when it is not there, the notice
        // text is left as it was.
        Group group = _IMManager.instance.getMyGroups()
                .getLocalGroupByGid(groupId);

        if (group != null) {
            String groupIdStr = String.valueOf(groupId);
            // The name passed to buildInvitationText embeds the id, so group "Study" with id 1001
            // becomes "Study(ID:1001)". When that call returns empty text, the localized tip is
            // formatted with the bare name and id instead.
            String name = group.getGroupName() + "(ID:" + groupId + ")";
            String noticeString = GroupInvitationSender2.buildInvitationText(name);
            noticeString = TextUtils.isEmpty(noticeString) ? String.format(
                    getContext().getString(R.string.im_chat_group_invitation_tip),
                    group.getGroupName(), groupIdStr)
                    : noticeString;
            noticeView.setText(noticeString);
        }

        // Without an invitation, the current server time is shown and the message box and tiles
        // are left untouched.
        if (invitation == null) {
            timeHintView.setText(TimeUtils.getTimeString(TimeUtils.getCurServerTime()));
        } else {
            timeHintView.setText(TimeUtils.getTimeString(invitation.getUpdateTime()));
            if (!TextUtils.isEmpty(invitation.getText())) {
                String text = invitation.getText();
                // Decodes emotion codes at the edit text's current size so inline images match the
                // text height; a null decode result becomes empty text.
                int textSize = (int)invitationMsgEdit.getTextSize();
                CharSequence invitationMsg = EmotionManager.getInstance().decode(text, textSize, textSize);
                invitationMsgEdit.setText(invitationMsg == null ? "" : invitationMsg);
                // Moves the cursor after the last character so further typing appends.
                invitationMsgEdit.setSelection(invitationMsgEdit.getText().length());
                invitationMsgEdit.setVisibility(View.VISIBLE);
            } else {
                invitationMsgEdit.setText("");

                // An empty message hides the box only in read-only mode. In edit mode its
                // visibility is left as it was, so the user can still type.
                if (!edit) {
                    invitationMsgEdit.setVisibility(View.GONE);
                }
            }
            // Tiles are rebuilt only here, so a null invitation keeps whatever tiles were already
            // on the platter.
            loadTiles(invitation, session, edit);
        }

        // The edit flag is applied after the content, so the enabled state, cursor and counter
        // visibility match the mode whichever branch ran above.
        invitationMsgEdit.setEnabled(edit);
        invitationMsgEdit.setCursorVisible(edit);

        if (edit) {
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新群公告信息
     *
     * @param groupId
     * @param noticeGroupId
     */
    public void updateGroupNotice(long groupId, long noticeGroupId) {
        // Looks the group up by groupId but prints noticeGroupId in the text, so the two ids may
        // differ. With no cached group, the notice stays unchanged.
        Group group = _IMManager.instance.getMyGroups()
                .getLocalGroupByGid(groupId);

        if (group != null) {
            String name = group.getGroupName() + "(ID:" + noticeGroupId + ")";
            String noticeString = GroupInvitationSender2.buildInvitationText(name);
            noticeString = TextUtils.isEmpty(noticeString) ? String.format(getContext()
                    .getString(R.string.im_chat_group_invitation_tip), group.getGroupName(),
                    noticeGroupId + "") : noticeString;
            noticeView.setText(noticeString);
        }
    }

    /**
     * Clears the platter first so repeated binds do not duplicate tiles. It then adds every image
     * before every video, each tile carrying the same editable flag, session and content-service
     * source.
     */
    private void loadTiles(Invitation invitation, CSSessionSource session, boolean edit) {
        getPlatter().clearAllTiles();
        getPlatter().setEditable(edit);

        List<String> images = invitation.getImages();
        List<InvitationVideo> videos = invitation.getVideos();

        if (images != null && !images.isEmpty()) {
            for (String image : images) {
                InvitationImageTile tile = new InvitationImageTile(getContext(), getPlatter(), image);
                tile.setEditable(edit);
                tile.setInvitation(session);
                tile.setSource(UploadSource.FromContentService);
                getPlatter().addTile(tile);
            }
        }

        if (videos != null && !videos.isEmpty()) {
            for (InvitationVideo video : videos) {
                // Each video tile takes both the video and its image from the same InvitationVideo
                // entry.
                InvitationVideoTile tile = new InvitationVideoTile(getContext(), getPlatter(), video.getVideo(), video.getImg());
                tile.setEditable(edit);
                tile.setInvitation(session);
                tile.setSource(UploadSource.FromContentService);
                getPlatter().addTile(tile);
            }
        }
    }

    public EmotionAppcompatEditText getEditText() {
        return invitationMsgEdit;
    }

    public CharSequence getInvitationMsg() {
        // Returns the live Editable of the box, or an empty string if the view was never found.
        return invitationMsgEdit == null ? "" : invitationMsgEdit.getText();
    }

    public CharSequence getNotice() {
        return noticeView == null ? "" : noticeView.getText();
    }

    /**
     * Collects tiles of the image tile class from the platter. It returns null, not an empty list,
     * when there are none, so callers must check for null.
     */
    public List<InvitationImageTile> getImages() {
        List<BaseTile> baseTiles = getPlatter().getExistedTiles(InvitationTileType.Image.getTileClass());

        if (baseTiles == null || baseTiles.isEmpty()) {
            return null;
        }

        List<InvitationImageTile> tiles = new ArrayList<>();
        for (BaseTile baseTile : baseTiles) {
            tiles.add((InvitationImageTile) baseTile);
        }

        return tiles;
    }
}
