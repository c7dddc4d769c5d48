/*
 * Backs a sticky-header list of specialties grouped by college. A new section starts wherever an
 * item's collegeNameId differs from the item before it, and each section is labelled with the
 * college name at its first item, so items of one college must be adjacent to form one section.
 * The section arrays are rebuilt in the constructor and in restore, always indices before letters,
 * and clear replaces everything with empty data. Headers are keyed by the hash of collegeNameId,
 * and each row's divider depends on whether the next row belongs to the same college.
 */
package com.nd.hy.android.elearning.specialtycourse.view.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.module.CollegeInfo;
import com.nd.hy.android.elearning.specialtycourse.utils.StringUtil;
import com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.StickyListHeadersAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;

/**
 * 学院适配器
 */
public class SpecialtyBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private final Context mContext;
    private LayoutInflater mInflater;
    /**
     * Start position of each run of equal collegeNameId. It is null for a null or empty list, and
     * an empty array after clear.
     */
    private int[] mSectionIndices;
    private String[] mSectionLetters;
    /**
     * Each element, and its collegeNameId from index 1 on, must be non-null, because the section
     * scan calls equals on it.
     */
    private ArrayList<CollegeInfo.Specialty> mSpecialtyInfos;

    public SpecialtyBaseAdapter(Context context, ArrayList<CollegeInfo.Specialty> lists) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSpecialtyInfos = lists;
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();

    }

    /**
     * Records index 0, and then every index whose id differs from the last recorded id. For
     * example, ids A,A,B,B,B,C give [0,2,5]. Ids that are not grouped, such as A,B,A, give
     * [0,1,2], which is three sections.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int[] sections;
        if (mSpecialtyInfos == null || mSpecialtyInfos.size() == 0) {
            sections = null;
        } else {
            String lastFirstId = mSpecialtyInfos.get(0).getCollegeNameId();
            sectionIndices.add(0);
            for (int i = 1; i < mSpecialtyInfos.size(); i++) {
                if (!mSpecialtyInfos.get(i).getCollegeNameId().equals(lastFirstId)) {
                    lastFirstId = mSpecialtyInfos.get(i).getCollegeNameId();
                    sectionIndices.add(i);
                }
            }
            sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
        }
        return sections;
    }

    /**
     * Reads mSectionIndices, so it must run after getSectionIndices. For [0,2,5] it returns the
     * college names of items 0, 2 and 5.
     */
    private String[] getSectionLetters() {
        String[] letters;
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            letters = null;
        } else {
            letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                letters[i] = mSpecialtyInfos.get(mSectionIndices[i]).getCollegeName();
            }
        }
        return letters;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mSpecialtyInfos == null ? 0 : mSpecialtyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mSpecialtyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its ViewHolder in the view tag, so each row looks up its child
        // views only once.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.el_epec_college_item_layout, parent, false);
            holder.mTvMajorName = (TextView) convertView.findViewById(R.id.tv_major_name);
            holder.mIvIamge = (ImageView) convertView.findViewById(R.id.iv_iamge);
            holder.mTvNumPeople = (TextView) convertView.findViewById(R.id.tv_num_people);
            holder.mTvNumCourse = (TextView) convertView.findViewById(R.id.tv_num_course);
            holder.mDivision = convertView.findViewById(R.id.division);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollegeInfo.Specialty specialty = mSpecialtyInfos.get(position);
        if (specialty != null) {
            // The last row always shows its divider. Other rows hide it when the next row belongs
            // to a different college, where a header follows, and show it when the next row is the
            // same college or null.
            if (mSpecialtyInfos.size() == position + 1) {
                holder.mDivision.setVisibility(View.VISIBLE);
            } else if (mSpecialtyInfos.size() > position + 1) {
                CollegeInfo.Specialty tSpecialty = mSpecialtyInfos.get(position + 1);
                if (tSpecialty != null && !specialty.getCollegeNameId().equals(tSpecialty.getCollegeNameId())) {
                    holder.mDivision.setVisibility(View.GONE);
                } else {
                    holder.mDivision.setVisibility(View.VISIBLE);
                }
            }
            holder.mTvMajorName.setText(specialty.getNodeName());
            // A blank cover still goes through Glide with an empty string, so a recycled row gets
            // the placeholder instead of keeping an earlier request.
            if (StringUtil.isNotBlank(specialty.getCoverUrl())) {
                Glide.with(mContext)
                        .load(FixedEbpUrl.from(specialty.getCoverUrl()))
                        .placeholder(R.drawable.el_spec_default_2)
                        .into(holder.mIvIamge);
            } else {
                Glide.with(mContext).load("")
                        .placeholder(R.drawable.el_spec_default_2)
                        .into(holder.mIvIamge);
            }
            // The counts are turned into strings before they go into the resource templates.
            String tvNumPeople  = String.format(mContext.getString(R.string.el_spec_student_count),
                    "" + specialty.getStudentCount());
            holder.mTvNumPeople.setText(tvNumPeople);
            String tvNumCourse  = String.format(mContext.getString(R.string.el_spec_course_count),
                    "" + specialty.getCourseCount());
            holder.mTvNumCourse.setText(tvNumCourse);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.el_spec_college_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tv_clooge_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the college name
        CharSequence headerChar = mSpecialtyInfos.get(position).getCollegeName();
        holder.text.setText(headerChar);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        //headers are grouped by college id
        return mSpecialtyInfos.get(position).getCollegeNameId().hashCode();
    }

    /**
     * Clamps the section into range. With [0,2,5], section 7 gives 5 and -1 gives 0. With no
     * sections it returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }

        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }

        return mSectionIndices[section];
    }

    /**
     * Finds the first section start greater than position and returns the section before it. With
     * [0,2,5], position 3 gives 1 and position 6 gives 2. A null array gives -1, and so does the
     * empty array after clear (0 - 1).
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices == null) {
            return -1;
        }
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }

        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Uses empty arrays rather than null, so that getSections returns an empty array and the
     * lookups return 0 or -1.
     */
    public void clear() {
        mSpecialtyInfos = new ArrayList<>();
        mSectionIndices = new int[0];
        mSectionLetters = new String[0];
        notifyDataSetChanged();
    }

    /**
     * Rebuilds indices before letters, the same order as in the constructor, and then refreshes
     * the list.
     */
    public void restore(ArrayList<CollegeInfo.Specialty> list) {
        mSpecialtyInfos = list;
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
        notifyDataSetChanged();
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView mTvMajorName;
        ImageView mIvIamge;
        TextView mTvNumPeople;
        TextView mTvNumCourse;
        View mDivision;
    }
}
