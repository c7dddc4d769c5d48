/*
 * Shows sign-in progress as four horizontal rows built from the same SignData list and aligned
 * column by column: tappable box icons, status texts, connector images between boxes, and day
 * labels. loadData only fires the request once onResume has marked the fragment ready; an earlier
 * call is remembered and replayed there. A successful result fills the title and all four rows.
 * Tapping a box opens a single reused SignStarDialog for that entry, which carries the result's
 * date stamped onto it.
 */
package com.nd.pbl.pblcomponent.sign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.AutoSizeImageView;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class SignStarFragment extends BaseFragment implements View.OnClickListener {
    private TextView title;
    private LinearLayout boxLine;
    private LinearLayout stateLine;
    private LinearLayout pointLine;
    private LinearLayout dayLine;

    /**
     * Set in onResume and never cleared, so after the first resume loadData always requests
     * immediately.
     */
    private boolean isInit;
    /**
     * Remembers a loadData call made before the first onResume.
     */
    private boolean needLoad;

    /**
     * Created on the first tap and reused for later taps.
     */
    private SignStarDialog rewardDialog;

    public SignStarFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_sign_star_fragment;
    }

    @Override
    protected void afterCreate(View view, Bundle arguments) {
        title = (TextView) findById(R.id.title);
        boxLine = (LinearLayout) findById(R.id.boxLine);
        stateLine = (LinearLayout) findById(R.id.stateLine);
        pointLine = (LinearLayout) findById(R.id.pointLine);
        dayLine = (LinearLayout) findById(R.id.dayLine);
    }

    @Override
    public void onResume() {
        super.onResume();

        isInit = true;

        if (needLoad) {
            loadData();
        }
    }

    /**
     * Example: the host calls loadData before resume, so needLoad becomes true; onResume then sees
     * it and loads. After resume, each call requests at once and clears needLoad.
     */
    public void loadData() {
        if (isInit) {
            SignCmd.getSignStarData(weakWrap(new StarCallBack<SignStarInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(SignStarInfo result) {
                    // A null result leaves the previous content on screen.
                    if (result != null) {
                        setData(result);
                    }
                }
            }));

            needLoad = false;
        } else {
            needLoad = true;
        }
    }

    private void setData(SignStarInfo result) {
        title.setText(result.getTitle() == null ? "" : result.getTitle());

        // Captured as final so the box controller can copy it onto each entry, which the dialog
        // later sends with its reward request.
        final String date = result.getDate();

        LinearList.init(boxLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View createView(int position, ViewGroup parent) {
                Context context = parent.getContext();

                AutoSizeImageView image = new AutoSizeImageView(context);

                // Zero width with weight 1 splits the row evenly, so each box lines up with the
                // status and day cells that use the same weight.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                imageParams.setMargins(DisplayUtil.dip2px(context, 2), 0, DisplayUtil.dip2px(context, 2), 0);
                image.setLayoutParams(imageParams);

                // All boxes share the fragment as listener; the tag set in onDataChange tells
                // onClick which entry was tapped.
                image.setOnClickListener(SignStarFragment.this);

                return image;
            }

            @Override
            public void onDataChange(int position, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null) {
                    data.setDate(date);
                }

                // The tag is set even when null; onClick ignores non-SignData tags, so an empty
                // slot opens nothing.
                view.setTag(data);

                if (data != null && data.getIcon() != null) {
                    view.setVisibility(View.VISIBLE);

                    GlideImageLoader.with(SignStarFragment.this).loadImage(data.getIcon(), (ImageView) view);
                } else {
                    // INVISIBLE rather than GONE keeps the column's width, so the other rows stay
                    // aligned.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });

        LinearList.init(stateLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View createView(int position, ViewGroup parent) {
                Context context = parent.getContext();

                TextView status = new TextView(context);

                LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                status.setGravity(Gravity.CENTER);
                status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                status.setLayoutParams(statusParams);

                return status;
            }

            @Override
            public void onDataChange(int position, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null && data.getStatusText() != null) {
                    view.setVisibility(View.VISIBLE);

                    TextView status = (TextView) view;

                    status.setText(data.getStatusText());

                    // A null status is mapped to "" first, because switching on a null String
                    // throws NullPointerException. Unknown values fall to the default colour.
                    String dataStatus = "";
                    if (data.getStatus() != null) {
                        dataStatus = data.getStatus();
                    }
                    switch (dataStatus) {
                        case "20012001":
                            status.setTextColor(getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_ongoing));
                            break;
                        case "20012009":
                            status.setTextColor(getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_complete));
                            break;
                        default:
                            status.setTextColor(getResources().getColor(R.color.starapp_life_sign_star_fragment_status_text_color_notsart));
                            break;
                    }
                } else {
                    // Hidden but still taking space, like an empty box, to keep the columns
                    // aligned.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Connectors are offset by half a column so each one sits between two boxes. Weights run
        // 1.5 for the first, 1 for the middle and 0.5 for the last. For 7 entries that is
        // 1.5+5+0.5=7, equal to the 7 units of the other rows.
        LinearList.init(pointLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View createView(int position, ViewGroup parent) {
                Context context = parent.getContext();

                View view;
                // The first cell is a container with an empty 0.5 spacer and a 1-weight image. Its
                // connector therefore starts at the centre of the first box and ends at the centre
                // of the second.
                if (position == 0) {
                    LinearLayout layout = new LinearLayout(context);
                    view = layout;

                    layout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                    layout.setLayoutParams(layoutParams);

                    ImageView leftImage = new ImageView(context);

                    LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
                    leftImage.setLayoutParams(leftParams);
                    layout.addView(leftImage);

                    ImageView rightImage = new ImageView(context);

                    LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    rightImage.setLayoutParams(rightParams);
                    layout.addView(rightImage);
                } else {
                    ImageView image = new ImageView(context);

                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    image.setLayoutParams(imageParams);

                    view = image;
                }

                return view;
            }

            @Override
            public void onDataChange(int position, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null && data.getBetweenIcon() != null) {
                    ImageView image;
                    if (position == 0) {
                        // For the first cell the connector goes into child 1, the right-hand
                        // image, not the spacer.
                        image = (ImageView) ((ViewGroup) view).getChildAt(1);
                    } else {
                        image = (ImageView) view;
                    }

                    GlideImageLoader.with(SignStarFragment.this).loadImage(data.getBetweenIcon(), image);
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The last position takes the leftover half column and is hidden, since no box
                // follows it. With a single entry this branch wins over the first-cell branch.
                // Weights are only rewritten when they differ, because setLayoutParams requests a
                // new layout pass.
                if (position == parent.getChildCount() - 1) {
                    if (params.weight != 0.5f) {
                        params.weight = 0.5f;
                        view.setLayoutParams(params);
                    }
                    view.setVisibility(View.INVISIBLE);
                } else if (position > 0) {
                    if (params.weight != 1f) {
                        params.weight = 1f;
                        view.setLayoutParams(params);
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (params.weight != 1.5f) {
                        params.weight = 1.5f;
                        view.setLayoutParams(params);
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each day cell is a centred container wrapping a small text label, so an optional
        // background icon fits the text, not the whole column.
        LinearList.init(dayLine, result.getSignDatas(), new LinearList.ViewController<SignStarInfo.SignData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View createView(int position, ViewGroup parent) {
                Context context = parent.getContext();

                LinearLayout layout = new LinearLayout(context);
                layout.setGravity(Gravity.CENTER);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                layout.setLayoutParams(linearParams);

                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                day.setTextColor(context.getResources().getColor(R.color.starapp_life_color_7));
                layout.addView(day, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                return layout;
            }

            @Override
            public void onDataChange(int position, View view, ViewGroup parent, SignStarInfo.SignData data) {
                if (data != null) {
                    // Child 0 is the day label added in createView.
                    TextView day = (TextView) ((ViewGroup) view).getChildAt(0);
                    day.setText(data.getDayText() == null ? "" : data.getDayText());

                    if (data.getTextIcon() != null) {
                        // The text icon becomes the label's background, drawn behind the day text.
                        GlideImageLoader.with(SignStarFragment.this).loadBackground(data.getTextIcon(), day);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the box images carry SignData tags, so only they open the dialog.
        if (v.getTag() instanceof SignStarInfo.SignData) {
            openRewardDialog((SignStarInfo.SignData) v.getTag());
        }
    }

    private void openRewardDialog(SignStarInfo.SignData data) {
        if (rewardDialog == null) {
            rewardDialog = new SignStarDialog(getActivity());
        }

        // On first use the dialog's views do not exist yet, so setData only stores the entry and
        // onCreate draws it during show. On later taps it redraws immediately.
        rewardDialog.setData(data);
        rewardDialog.show();
    }


}
