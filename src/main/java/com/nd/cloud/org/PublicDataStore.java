/*
 * Keeps app-wide lookup tables for industries, major industries, minor industries grouped by major
 * industry ID, company scales and people jobs. It turns IDs into display names and list positions
 * into IDs. The single instance is created eagerly, and its constructor loads each table from JSON
 * stored in preferences. finalize writes the tables back under the same keys. Minor industry lists
 * are stored one per major industry under a key built from that industry's ID, so they reload only
 * for majors found in the saved major list. Name lookups give a resource hint string when a table
 * or ID is missing, and index lookups give the caller's default.
 */
package com.nd.cloud.org;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.CompanyScale;
import com.nd.cloud.org.entity.PeopleJob;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 应用程序级别存储数据
 *
 */
public class PublicDataStore {
    /**
     * Resolved once when the class loads, so AppFactory's application context must already exist.
     * Every name lookup that finds nothing returns this value.
     */
    private static final String UNKNOWN = AppFactory.instance().getApplicationContext().getString(R.string.co_org_hint_empty);

    private static final String KEY_MAJOR_INDUSTRY = "majorIndustry";
    /**
     * Filled with a major industry ID by String.format; for example, ID 12 gives the key
     * minorIndustry12.
     */
    private static final String KEY_MINOR_INDUSTRY_FORMAT = "minorIndustry%d";
    private static final String KEY_INDUSTRY = "industry";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_JOB = "job";

    /**
     * 行业表
     */
    private List<CompanyIndustry> mCompanyIndustries;
    /**
     * 主行业列表
     */
    private List<CompanyIndustry> mMajorCompanyIndustries;
    /**
     * 次行业列表
     */
    private Map<Integer, List<CompanyIndustry>> mMinorCompanyIndustries;
    /**
     * 规模表
     */
    private List<CompanyScale> mCompanyScales;
    /**
     * 人员职位表
     */
    private List<PeopleJob> mPeopleJobs;

    /**
     * Loads industries, scales and jobs first, and each missing or empty entry leaves its table
     * null.
     */
    private PublicDataStore() {
        try {
            Context ctx = AppFactory.instance().getApplicationContext();
            String industry = PreferencesUtil.getString(ctx, KEY_INDUSTRY);
            if (!TextUtils.isEmpty(industry)) {
                List<CompanyIndustry> industries = JsonUtil.deserializeArray(CompanyIndustry.class, industry);
                setCompanyIndustries(industries);
            }
            String scale = PreferencesUtil.getString(ctx, KEY_SCALE);
            if (!TextUtils.isEmpty(scale)) {
                List<CompanyScale> scales = JsonUtil.deserializeArray(CompanyScale.class, scale);
                setCompanyScale(scales);
            }
            String job = PreferencesUtil.getString(ctx, KEY_JOB);
            if (!TextUtils.isEmpty(job)) {
                List<PeopleJob> jobs = JsonUtil.deserializeArray(PeopleJob.class, job);
                setPeopleJobs(jobs);
            }
            // If no major list is saved, loading stops here and the minor map stays null, even if
            // minor keys exist in preferences.
            String majorIndustries = PreferencesUtil.getString(ctx, KEY_MAJOR_INDUSTRY);
            if (TextUtils.isEmpty(majorIndustries)) {
                return;
            }
            List<CompanyIndustry> industries = JsonUtil.deserializeArray(CompanyIndustry.class, majorIndustries);
            setMajorCompanyIndustries(industries);
            // A null result from deserializing also stops here, before the minor map is created.
            if (industries == null) {
                return;
            }
            // Only majors with saved minor data get an entry, so a lookup for any other major
            // finds no list.
            mMinorCompanyIndustries = new HashMap<>();
            for (CompanyIndustry ind : industries) {
                String key = String.format(KEY_MINOR_INDUSTRY_FORMAT, ind.getIndId());
                String minorIndustries = PreferencesUtil.getString(ctx, key);
                if (TextUtils.isEmpty(minorIndustries)) {
                    continue;
                }
                List<CompanyIndustry> minorIndustryList = JsonUtil.deserializeArray(CompanyIndustry.class, minorIndustries);
                mMinorCompanyIndustries.put(ind.getIndId(), minorIndustryList);
            }
        } catch (Exception e) {
            // Any exception stops the rest of the load, and tables already set keep their values.
            ThrowableExtension.printStackTrace(e);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Context ctx = AppFactory.instance().getApplicationContext();
            // Empty or null industry, scale and job lists are skipped, so the stored value stays
            // unchanged. The major list, by contrast, is saved whenever it is non-null, even if
            // empty.
            List<CompanyIndustry> industries = getCompanyIndustries();
            if (industries != null && industries.size() > 0) {
                String industry = JsonUtil.serialize(industries);
                PreferencesUtil.setString(ctx, KEY_INDUSTRY, industry);
            }
            List<CompanyScale> scales = getCompanyScale();
            if (scales != null && scales.size() > 0) {
                String scale = JsonUtil.serialize(scales);
                PreferencesUtil.setString(ctx, KEY_SCALE, scale);
            }
            List<PeopleJob> jobs = getPeopleJobs();
            if (jobs != null && jobs.size() > 0) {
                String job = JsonUtil.serialize(jobs);
                PreferencesUtil.setString(ctx, KEY_JOB, job);
            }
            List<CompanyIndustry> majorIndustries = getMajorCompanyIndustries();
            if (majorIndustries != null) {
                String industry = JsonUtil.serialize(majorIndustries);
                PreferencesUtil.setString(ctx, KEY_MAJOR_INDUSTRY, industry);
            }
            Map<Integer, List<CompanyIndustry>> minorIndustry = getMinorCompanyIndustries();
            if (minorIndustry != null) {
                Set<Integer> industryIds = minorIndustry.keySet();
                // Each minor list goes under the key formatted from its major ID, the same keys
                // the constructor reads back, and null lists are skipped.
                for (Integer indId : industryIds) {
                    List<CompanyIndustry> minorIndustryList = minorIndustry.get(indId);
                    if (minorIndustryList != null) {
                        String key = String.format(KEY_MINOR_INDUSTRY_FORMAT, indId);
                        PreferencesUtil.setString(ctx, key, JsonUtil.serialize(minorIndustryList));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining writes, but super.finalize still runs.
            ThrowableExtension.printStackTrace(e);
        }
        super.finalize();
    }

    /**
     * Created when the class initializes, after UNKNOWN, so the preference load runs on first use
     * of PublicDataStore.
     */
    public static PublicDataStore sInstance = new PublicDataStore();

    public static PublicDataStore getInstance() {
        return sInstance;
    }

    // IndustryId
    public int getIndustryId(int index, int def) {
        // Returns the ID at a list position, or def when the list is null or the index is past the
        // end; with 3 industries, index 3 gives def. The index must not be negative.
        return mCompanyIndustries != null && mCompanyIndustries.size() > index ? mCompanyIndustries.get(index).getIndId() : def;
    }

    /**
     * 获取行业列表
     */
    public List<CompanyIndustry> getCompanyIndustries() {
        return mCompanyIndustries;
    }

    /**
     * 设置行业列表
     */
    public void setCompanyIndustries(List<CompanyIndustry> companyIndustries) {
        mCompanyIndustries = companyIndustries;
    }

    /**
     * 根据行业Id获取行业名称
     */
    public String getIndustryName(int indId) {
        // Linear scan where the first matching ID wins, so duplicate IDs resolve to the earliest
        // name.
        if (mCompanyIndustries != null) {
            for (CompanyIndustry industry : mCompanyIndustries) {
                if (industry.getIndId() == indId) {
                    return industry.getSName();
                }
            }
        }
        return UNKNOWN;
    }

    // ScaleId
    public int getScaleId(int index, int def) {
        // Same position lookup as for industries: with 5 scales, index 4 gives the last scale's ID
        // and index 5 gives def.
        return mCompanyScales != null && mCompanyScales.size() > index ? mCompanyScales.get(index).getScaId() : def;
    }

    /**
     * 获取规模表
     */
    public List<CompanyScale> getCompanyScale() {
        return mCompanyScales;
    }

    /**
     * 设置规模表
     */
    public void setCompanyScale(List<CompanyScale> companyScale) {
        this.mCompanyScales = companyScale;
    }

    /**
     * 根据规模Id获取规模名称
     */
    public String getScaleName(int scaId) {
        if (mCompanyScales != null) {
            for (CompanyScale scale : mCompanyScales) {
                if (scale.getScaId() == scaId) {
                    return scale.getSName();
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * 获取所有职位列表
     */
    public List<PeopleJob> getPeopleJobs() {
        return mPeopleJobs;
    }

    /**
     * 设置职位列表
     */
    public void setPeopleJobs(List<PeopleJob> peopleJobs) {
        mPeopleJobs = peopleJobs;
    }

    public String getJobName(int zwId) {
        if (mPeopleJobs != null) {
            for (PeopleJob job : mPeopleJobs) {
                if (job.getZwId() == zwId) {
                    // Matches on the job's zwId and returns its name, like the other name lookups.
                    return job.getSZwName();
                }
            }
        }
        return UNKNOWN;
    }

    // MajorIndustryId
    public int getMajorIndustryId(int index, int def) {
        // Position lookup over the major list; def also covers a major list left null when loading
        // stopped early.
        return mMajorCompanyIndustries != null && mMajorCompanyIndustries.size() > index ? mMajorCompanyIndustries.get(index).getIndId() : def;
    }

    /**
     * 获取主行业列表
     */
    public List<CompanyIndustry> getMajorCompanyIndustries() {
        return mMajorCompanyIndustries;
    }

    /**
     * 设置主行业列表
     */
    public void setMajorCompanyIndustries(List<CompanyIndustry> majorCompanyIndustries) {
        mMajorCompanyIndustries = majorCompanyIndustries;
    }

    /**
     * 根据主行业Id获取主行业名称
     */
    public String getMajorIndustryName(int indId) {
        if (mMajorCompanyIndustries != null) {
            for (CompanyIndustry industry : mMajorCompanyIndustries) {
                if (industry.getIndId() == indId) {
                    return industry.getSName();
                }
            }
        }
        return UNKNOWN;
    }

    // MinorIndustryId
    public int getMinorIndustryId(int majorIndustryId, int index, int def) {
        // Finds the minor list for majorIndustryId and returns the ID at index. A null map, no
        // list for that major, or an index past the end all give def.
        if (mMinorCompanyIndustries != null) {
            List<CompanyIndustry> industies = mMinorCompanyIndustries.get(majorIndustryId);
            def = industies != null && industies.size() > index ? industies.get(index).getIndId() : def;
        }
        return def;
    }

    /**
     * 获取分次表
     */
    public Map<Integer, List<CompanyIndustry>> getMinorCompanyIndustries() {
        return mMinorCompanyIndustries;
    }

    /**
     * 根据父行业Id获取分次表
     */
    public List<CompanyIndustry> getMinorCompanyIndustriesByParentId(int majorIndustryId) {
        // Returns null both when nothing is loaded and when the major has no entry, so callers
        // cannot tell the two apart.
        return mMinorCompanyIndustries == null ? null : mMinorCompanyIndustries.get(majorIndustryId);
    }

    /**
     * 设置分次行业列表
     */
    public void setMinorCompanyIndustries(Map<Integer, List<CompanyIndustry>> minorCompanyIndustries) {
        mMinorCompanyIndustries = minorCompanyIndustries;
    }

    /**
     * 存储次行业数据
     */
    public void putMinorCompanyIndustries(int majorIndustry, List<CompanyIndustry> minorCompanyIndustries) {
        // Creates the map on the first put, so minor lists can be added even when none were
        // loaded. A repeated major ID replaces its earlier list.
        if (mMinorCompanyIndustries == null) {
            mMinorCompanyIndustries = new HashMap<>();
        }
        mMinorCompanyIndustries.put(majorIndustry, minorCompanyIndustries);
    }

    /**
     * 根据分次Id获取分次名称
     *
     * @param majorIndustryId 主次行业Id
     * @param indId           行业Id
     * @return 找不到时返回默认提示文字，否则返回行业名称
     */
    public String getMinorIndustryName(int majorIndustryId, int indId) {
        if (mMinorCompanyIndustries == null) {
            return UNKNOWN;
        }
        // When the major has no list or the ID isn't in it, the result is UNKNOWN, the same as
        // when the map is null.
        List<CompanyIndustry> industies = mMinorCompanyIndustries.get(majorIndustryId);
        if (industies != null) {
            for (CompanyIndustry industry : industies) {
                if (industry.getIndId() == indId) {
                    return industry.getSName();
                }
            }
        }
        return UNKNOWN;
    }
}
