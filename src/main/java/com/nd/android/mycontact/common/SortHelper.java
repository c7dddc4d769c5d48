/*
 * Compares two items key by key for sorting. Each SortInfo names a key, a value type and a
 * direction, and a FieldGetter turns that key into a string for each item. The first key that does
 * not tie decides the result.
 */
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.bean.SortInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SortHelper<T> {
    SortHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a negative, zero or positive value like a Comparator; an empty sortInfos list gives
     * 0.
     */
    int compareSortInfos(T lhs, T rhs, List<SortInfo> sortInfos, FieldGetter<T> getter) {
        int result = 0;

        for (SortInfo sortInfo : sortInfos) {
            String sortBy = sortInfo.getKey();
            String left = getter.getValue(lhs, sortBy);
            String right = getter.getValue(rhs, sortBy);
            // When both values are null, the key is skipped as a tie.
            if (left != null || right != null) {
                if (left != null && right != null) {
                    String l = String.valueOf(left);
                    String r = String.valueOf(right);
                    // STRING and unknown types compare as text, INT compares parsed integers, and
                    // DATE parses yyyy-MM-dd and compares the times.
                    if (sortInfo.getType().equals("STRING")) {
                        result = l.compareTo(r);
                    } else if (sortInfo.getType().equals("INT")) {
                        // an unparsable left value sorts after, an unparsable right value before;
                        // two unparsable values tie on this key
                        result = 1;
                        try {
                            int leftValue = Integer.parseInt(l);
                            result = -1;
                            // This is reached only when both values parse, and the difference
                            // carries the order; e.g. "30" against "25" gives 5.
                            result = leftValue - Integer.parseInt(r);
                        } catch (Exception e) {
                            if (result == 1) {
                                try {
                                    Integer.parseInt(r);
                                } catch (Exception ignored) {
                                    result = 0;
                                    continue;
                                }
                            }
                            return result;
                        }
                    } else {
                        Date leftDate;
                        if (sortInfo.getType().equals("DATE")) {
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                            try {
                                leftDate = format.parse(l);
                            } catch (Exception e) {
                                // Parse failures also skip the descending flip: an unparsable left
                                // sorts after, an unparsable right before; two unparsable values tie.
                                try {
                                    format.parse(r);
                                } catch (Exception ignored) {
                                    continue;
                                }
                                return 1;
                            }

                            Date rightDate;
                            try {
                                rightDate = format.parse(r);
                            } catch (Exception e) {
                                return -1;
                            }

                            // Equal dates leave result at 0, so the next key is tried.
                            if (leftDate.getTime() < rightDate.getTime()) {
                                result = -1;
                            } else if (leftDate.getTime() > rightDate.getTime()) {
                                result = 1;
                            }
                        } else {
                            result = l.compareTo(r);
                        }
                    }

                    // Descending keys flip the sign; e.g. an INT key in descending order with "30"
                    // against "25" gives -5, so 30 comes first.
                    if (!sortInfo.isAsc()) {
                        result = -result;
                    }
                }

                // A single null value sorts after a present one in both directions, because this
                // check runs after the flip.
                if (left == null) {
                    result = 1;
                }

                if (right == null) {
                    result = -1;
                }

                // The first deciding key ends the loop, so later keys only break ties.
                if (result != 0) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Supplies an item's value for a sort key as a string; null marks a missing value.
     */
    interface FieldGetter<T> {
        String getValue(T item, String key);
    }
}
