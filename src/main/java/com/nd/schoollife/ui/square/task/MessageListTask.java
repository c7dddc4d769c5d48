package com.nd.schoollife.ui.square.task;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.AccountHelper;
import com.nd.schoollife.bussiness.UserHelper2;
import com.nd.schoollife.bussiness.service.MessageCenterService;
import com.nd.schoollife.bussiness.service.PostListService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.schoollife.ui.common.base.AsyncTaskBase;
import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 消息中心任务
 */
public class MessageListTask extends AsyncTaskBase {

    public MessageListTask(Context context, int code, CallStyle callStyle,
                           PostExecuteListener callback) {
        super(context, code, callStyle, callback);
    }

    public MessageListTask(Context context, LoadingView2 ipv, int code, CallStyle callStyle,
                           PostExecuteListener callback) {
        super(context, ipv, code, callStyle, callback);
    }

    /**
     * Returns a result bean, a SquareErrorBean, or null. Null covers an unknown code, a wrong
     * param count, an unparsable number, or a code whose case is empty.
     */
    @Override
    protected Object doInBackground(String... params) {
        // 统计数量的任务不检查网络
        if (code != 6357010
                && code != 6357009
                && code != 6357011) {
            // Every code except the three count queries fails early with a network error when the
            // device is offline.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                SquareErrorBean error = new SquareErrorBean();
                error.setErrorCode("network_not_connection");
                error.setMsg(context.getString(R.string.forum_network_error));
                return error;
            }
        }
        PostListService postListService = null;
        Object ret = null;
        switch (code) {
            case 512: {
                // This code, like 768–773 and 1543, has an empty case and always returns null.
                if (params.length == 1) {
                }
                break;
            }
            case 513: {
                if (params.length == 2) {
                    try {
                        int pageSize = Integer.parseInt(params[0]);
                        long pageStart = Long.parseLong(params[1]);
                        postListService = new PostListService();
                        // Params are the page size followed by a long page start.
                        ret = postListService.getRssPosts(pageStart, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 514: {
                if (params.length == 2) {
                    try {
                        int pageSize = Integer.parseInt(params[0]);
                        int pageIndex = Integer.parseInt(params[1]);
                        postListService = new PostListService();
                        // Params are the page size followed by the page index, in that order,
                        // while the service takes the index first.
                        ret = postListService.getHotPosts(pageIndex, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 515: {
                if (params.length == 2) {
                    try {
                        int pageSize = Integer.parseInt(params[0]);
                        int pageIndex = Integer.parseInt(params[1]);
                        postListService = new PostListService();
                        ret = postListService.getMyPosts(pageIndex, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                }
                break;
            }
            case 516: {
                if (params.length == 2) {
                    try {
                        int pageSize = Integer.parseInt(params[0]);
                        int pageIndex = Integer.parseInt(params[1]);
                        postListService = new PostListService();
                        ret = postListService.getMyJoinedPosts(pageIndex, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }
                }
                break;
            }
            case 6357010: {
                postListService = new PostListService();
                String access_token = AccountHelper.getAccessToken();
                // The count queries take no params and are not wrapped in a try block.
                ret = postListService.getUserHotPosts(AccountHelper.getCurrentUid());
                break;
            }
            case 6357009: {
                postListService = new PostListService();
                String access_token = AccountHelper.getAccessToken();
                ret = postListService.getUserSubscribedPosts(AccountHelper.getCurrentUid());
                break;
            }
            case 6357011: {
                postListService = new PostListService();
                String access_token = AccountHelper.getAccessToken();
                ret = postListService.getUserAllPosts(AccountHelper.getCurrentUid());
                break;
            }
            case 517: {
                if (params.length == 4) {
                    try {
                        int pageSize = Integer.parseInt(params[2]);
                        long pageStart = Long.parseLong(params[3]);
                        postListService = new PostListService();
                        // The first two params are passed through as strings, followed by the page
                        // start and page size taken from params 2 and 3.
                        ret = postListService.getCityPosts(params[0], params[1], pageStart, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 518: {
                try {
                    // This is the only case that checks params for null; the order is thread key,
                    // page size, then the last post id.
                    if (params != null && params.length == 3) {
                        long lastPostId = Long.parseLong(params[2]);
                        int pSize = Integer.parseInt(params[1]);
                        ret = new PostListService().getForumSectionPosts(params[0], lastPostId, pSize);
                    }
                } catch (DaoException e) {
                    ret = CommunityHelper.toErrorBean(e);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 768: {
                if (params.length == 3) {
                }
                break;
            }
            case 770: {
                if (params.length == 3) {
                }
                break;
            }
            case 771: {
                if (params.length == 3) {
                }
                break;
            }
            case 772: {
                if (params.length == 5) {
                }
                break;
            }
            case 773: {
                if (params.length == 5) {
                }
                break;
            }
            case 6356999: {
                if (params.length == 1) {
                    String ids = params[0];
                    // The params hold comma-separated user ids, and split never returns null, so
                    // the else branch always runs. A token that is not a number is skipped, and
                    // the set drops duplicate ids: "5,5,x,7" looks up only 5 and 7.
                    final String[] idArrys = ids.split(",");
                    if (idArrys == null) {
                        ret = null;
                    } else {
                        Set<Long> idSets = new HashSet<Long>();
                        for (String tempId : idArrys) {
                            try {
                                long id = Long.parseLong(tempId);
                                idSets.add(id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Users that cannot be found, or whose lookup throws, are left out, so the
                        // list can be shorter than the id set. The order follows the HashSet, not
                        // the order of the input.
                        final List<User> userList = new ArrayList<User>();
                        Iterator<Long> iter = idSets.iterator();
                        while (iter.hasNext()) {
                            try {
                                User u = UserHelper2.getUserById3(iter.next());
                                if (u != null) {
                                    userList.add(u);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ret = userList;
                    }

                }
                break;
            }

            case 1536: {
                if (params.length == 2) {
                    try {
                        // Params for codes 1536–1540 are the last id followed by the page size.
                        long lastId = Long.parseLong(params[0]);
                        int pageSize = Integer.parseInt(params[1]);
                        ret = MessageCenterService.INSTANCE.getAtMe(lastId, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1538: {
                if (params.length == 2) {
                    // Here parsing happens outside the try block, so a malformed number throws out
                    // of doInBackground instead of returning null.
                    long lastId = Long.parseLong(params[0]);
                    int pageSize = Integer.parseInt(params[1]);
                    try {
                        ret = MessageCenterService.INSTANCE.getReplyMe(lastId, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1539: {
                if (params.length == 2) {
                    try {
                        long lastId = Long.parseLong(params[0]);
                        int pageSize = Integer.parseInt(params[1]);
                        ret = MessageCenterService.INSTANCE.getReplyMeThread(lastId, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1540: {
                if (params.length == 2) {
                    try {
                        long lastId = Long.parseLong(params[0]);
                        int pageSize = Integer.parseInt(params[1]);
                        ret = MessageCenterService.INSTANCE.getPraiseMe(lastId, pageSize);
                    } catch (DaoException e) {
                        ret = CommunityHelper.toErrorBean(e);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1543: {
                if (params.length == 2) {
                }
                break;
            }
        }
        return ret;
    }

}
