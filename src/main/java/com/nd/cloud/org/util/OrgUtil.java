/*
 * Static helpers for the org screens: dp conversion, image downsampling into a temp JPEG,
 * whole-file reading, department-tree upkeep and person reordering. The department helpers recurse
 * through getChildItems, so each one acts on a whole subtree. calcDepPeopleCount adds the
 * children's totals onto the parent's existing count, so running it twice on the same tree counts
 * the children twice. reorderIfNeed rewrites lOrder on people that are out of sequence and returns
 * only those, and getSimpleReorderItems turns people into PersonId/lOrder maps.
 */
package com.nd.cloud.org.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgUtil {

    public OrgUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The float result is truncated, e.g. 1dp at density 1.5 gives 1px.
     */
    public static int dp2px(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * Null input gives an empty list; a null element would throw on toString.
     */
    public static <T> ArrayList<String> objs2StrList(List<T> objList) {
        ArrayList<String> strList = new ArrayList<String>();
        if (objList != null) {
            for (T obj : objList) {
                strList.add(obj.toString());
            }
        }
        return strList;
    }

    public static void calcBitmapSize(String path, Point p) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        calcBitmapSize(opt, path, p);
    }

    /**
     * Reads only the image header, so no pixels are allocated, and the size reported honours
     * opt.inSampleSize, which scaleBitmap relies on; opt keeps inJustDecodeBounds set afterwards.
     */
    public static void calcBitmapSize(BitmapFactory.Options opt, String path, Point p) {
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        p.set(opt.outWidth, opt.outHeight);
    }

    /**
     * Returns path unchanged when both sides already fit within maxSize; otherwise writes a
     * downsampled JPEG at quality 80 to a new temp file in the cache dir and returns that file's
     * path.
     */
    public static String scaleBitmap(Context ctx, String path, int maxSize) throws IOException {
        Point p = new Point();
        calcBitmapSize(path, p);
        if (p.x > maxSize || p.y > maxSize) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;

            // The loop stops once both sides fit within maxSize.
            while (p.x > maxSize || p.y > maxSize) {
                // inSampleSize starts at 0 and grows by one per pass, re-reading the bounds each
                // time; e.g. 3000x2000 with maxSize 1500 stops at 2, giving 1500x1000.
                opt.inSampleSize++;
                calcBitmapSize(opt, path, p);
            }
            // Switches to a full decode at the last sample size found.
            opt.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(path, opt);
            File temp = File.createTempFile("temp", ".jpg", ctx.getCacheDir());
            // The output stream is closed before the path is returned.
            FileOutputStream out = new FileOutputStream(temp);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            bmp.recycle();
            path = temp.getAbsolutePath();
        }
        return path;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; the input stream is closed even if a read
     * throws.
     */
    public static byte[] readFile(File file) throws IOException {
        byte buffer[] = new byte[8192];
        int length;

        FileInputStream fis = new FileInputStream(file);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        try {
            while ((length = fis.read(buffer)) != -1) {
                byteStream.write(buffer, 0, length);
            }
        } finally {
            fis.close();
        }

        byte[] ret = byteStream.toByteArray();
        byteStream.close();
        return ret;
    }

    public static <T> boolean isEmptyCollection(Collection<T> t) {
        // Precedence makes this (true && t == null) || t.size() <= 0, so null counts as empty and
        // size is only read for non-null collections.
        return true && t == null || t.size() <= 0;
    }

    /**
     * Removes each department's own members from its children list, for dep and every descendant,
     * while getDepartmentMembers and getChildItems stay intact for resumeAllDepPeople.
     */
    public static void removeAllDepPeople(OrgDepartment dep) {
        if (dep.getDepartmentMembers() != null && dep.getChildren() != null) {
            dep.getChildren().removeAll(dep.getDepartmentMembers());
        }

        List<OrgDepartment> childDepartments = dep.getChildItems();
        if (childDepartments != null) {
            for (OrgDepartment childDepartment : childDepartments) {
                removeAllDepPeople(childDepartment);
            }
        }
    }

    /**
     * Rebuilds children as members followed by child departments, after clear(), for each
     * department that has a member list; a department without one is hidden instead. The recursion
     * covers every child department either way.
     */
    public static void resumeAllDepPeople(OrgDepartment dep) {
        if (dep.getDepartmentMembers() != null) {
            dep.clear();
            dep.addChildren(dep.getDepartmentMembers());
            if (dep.getChildItems() != null) {
                dep.addChildren(dep.getChildItems());
            }
        } else {
            if (!dep.hide()) {
                dep.hide(true);
            }
        }

        List<OrgDepartment> childDepartments = dep.getChildItems();
        if (childDepartments != null) {
            for (OrgDepartment childDepartment : childDepartments) {
                resumeAllDepPeople(childDepartment);
            }
        }
    }

    /**
     * Post-order: each child's total is finished before being added. E.g. a parent at 2 with
     * children at 3 and at 4 (whose own child is at 1) ends at 2 + 3 + 5 = 10.
     */
    public static void calcDepPeopleCount(OrgDepartment dep) {
        List<OrgDepartment> childDepartments = dep.getChildItems();
        if (childDepartments != null) {
            int count = 0;
            for (OrgDepartment childDepartment : childDepartments) {
                calcDepPeopleCount(childDepartment);
                count += childDepartment.getPCount();
            }
            dep.setPCount(dep.getPCount() + count);
        }
    }

    /**
     * Groups people by getLDepCode and keeps the input order within each group; a null list
     * throws.
     */
    public static HashMap<Long, List<OrgPeople>> splitPeopleByDep(List<OrgPeople> peoples) {
        HashMap<Long, List<OrgPeople>> ret = new HashMap<Long, List<OrgPeople>>();

        for (OrgPeople p : peoples) {
            List<OrgPeople> ps = ret.get(p.getLDepCode());
            if (ps == null) {
                ps = new ArrayList<OrgPeople>();
                ret.put(p.getLDepCode(), ps);
            }

            ps.add(p);
        }
        return ret;
    }

    /**
     * Uses the top of the visible window frame; when that is 0 it reads the platform's internal
     * status_bar_height resource by reflection, and returns 0 if that fails.
     */
    public static int getStatusHeight(Activity act) {
        Rect rect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusHeight = rect.top;
        if (statusHeight == 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString());
                statusHeight = act.getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    /**
     * An empty str gives an empty list and an empty separator a one-item list; otherwise separator
     * is a regex, trailing empty parts are dropped and the fixed-size Arrays.asList result rejects
     * add/remove. E.g. "a,,b" split by "," gives [a, "", b].
     */
    public static List<String> splitBy(String str, String separator) {
        List<String> list;
        if (TextUtils.isEmpty(str)) {
            list = new ArrayList<String>();
        } else if (TextUtils.isEmpty(separator)) {
            list = new ArrayList<String>();
            list.add(str);
        } else {
            list = Arrays.asList(str.split(separator));
        }
        return list;
    }

    /**
     * Fixes orders in place and returns the same list, discarding reorderIfNeed's list of changed
     * people.
     */
    public static List<OrgPeople> reorderAll(List<OrgPeople> peoples) {
        reorderIfNeed(peoples);
        return peoples;
    }

    @Deprecated
    public static List<OrgPeople> getNeedReorderItems(List<OrgPeople> peoples) {
        List<OrgPeople> ret;
        if (peoples == null) {
            ret = null;
        } else {
            Set<OrgPeople> sret = new HashSet<OrgPeople>();
            int count = peoples.size();
            for (int i = 1; i < count - 1; i++) {
                OrgPeople p = peoples.get(i);
                OrgPeople pre = peoples.get(i - 1);
                OrgPeople next;
                if (i + 1 >= count) {
                    next = new OrgPeople();
                    next.setLOrder(p.getLOrder() + 1000);
                } else {
                    next = peoples.get(i + 1);
                }
                if (pre.getLOrder() >= p.getLOrder() || p.getLOrder() >= next.getLOrder()) {
                    OrgPeople prePre = null;
                    if (i - 1 > 0) {
                        prePre = peoples.get(i - 2);
                    }
                    OrgPeople nextNext = null;
                    if (i + 2 < count) {
                        nextNext = peoples.get(i + 2);
                    }
                    // p is a peak or a dip, so it takes the average of pre and next, e.g. orders
                    // 10, 50, 20 make p 15.
                    if ((p.getLOrder() > pre.getLOrder() && p.getLOrder() > next.getLOrder()) ||
                            (p.getLOrder() < pre.getLOrder() && p.getLOrder() < next.getLOrder())) {

                        p.setLOrder((pre.getLOrder() + next.getLOrder()) / 2);
                        sret.add(p);
                    } else if (pre.getLOrder() > p.getLOrder() && p.getLOrder() < next.getLOrder()) {

                        if (prePre != null) {
                            pre.setLOrder((prePre.getLOrder() + p.getLOrder()) / 2);
                        } else {
                            pre.setLOrder(p.getLOrder() / 2);
                        }
                        sret.add(pre);
                    } else if (pre.getLOrder() < p.getLOrder() && p.getLOrder() > next.getLOrder()) {
                        if (nextNext != null) {
                            next.setLOrder((p.getLOrder() + nextNext.getLOrder()) / 2);
                        } else {
                            next.setLOrder(p.getLOrder() * 2);
                        }
                        sret.add(next);
                    }
                }
            }
            ret = new ArrayList<OrgPeople>(sret);
        }
        return ret;
    }

    /**
     * Maps each person to PersonId and lOrder entries; null input gives an empty list.
     */
    public static List<Map<String, Long>> getSimpleReorderItems(List<OrgPeople> peoples) {
        List<Map<String, Long>> ret = new ArrayList<Map<String, Long>>();
        if (peoples != null) {
            for (OrgPeople p : peoples) {
                HashMap<String, Long> m = new HashMap<String, Long>();
                m.put("PersonId", p.getPersonId());
                m.put("lOrder", p.getLOrder());
                ret.add(m);
            }
        }
        return ret;
    }

    /**
     * Tracks the highest lOrder seen so far; a person not above it gets that value plus 30 and is
     * returned as changed. E.g. orders 10, 50, 20, 60 become 10, 50, 80, 110, and the last two are
     * returned.
     */
    public static List<OrgPeople> reorderIfNeed(List<OrgPeople> peoples) {
        List<OrgPeople> ret;
        if (peoples == null) {
            ret = null;
        } else {
            ret = new ArrayList<OrgPeople>();
            long order = Long.MIN_VALUE;
            for (OrgPeople p : peoples) {
                if (p.getLOrder() > order) {
                    order = p.getLOrder();
                    continue;
                } else if (order == Long.MIN_VALUE) {
                    order = 30;
                }
                order += 30;
                p.setLOrder(order);
                ret.add(p);
            }
        }
        return ret;
    }
}
