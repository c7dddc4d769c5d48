package nd.sdp.elearning.autoform.uitl;

import com.nd.smartcan.commons.util.code.HanziToPinyin;

import java.util.Comparator;

import nd.sdp.elearning.autoform.model.Area;

/**
 * Orders places by the pinyin of their names.
 */
public final class PinyinUtils {

    private PinyinUtils() {
    }

    /** Cities by the pinyin of their names; "#" (the picker's header row) comes first. */
    public static class CityComparator implements Comparator<Area> {
        @Override
        public int compare(Area a, Area b) {
            boolean aHeader = "#".equals(a.getName());
            boolean bHeader = "#".equals(b.getName());
            if (aHeader || bHeader) {
                return aHeader == bHeader ? 0 : aHeader ? -1 : 1;
            }
            return pinyin(a).compareToIgnoreCase(pinyin(b));
        }

        private static String pinyin(Area area) {
            return area.getName() == null ? "" : HanziToPinyin.getInstance().getPinYinFirstChar(area.getName());
        }
    }
}
