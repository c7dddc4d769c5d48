package nd.sdp.elearning.autoform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A province with its cities, or a city (with the code and name of its province, and whether it
 * has counties). Two areas are equal when their names and codes are.
 */
public class Area implements IArea {
    private String name;
    private String code;
    @SerializedName("has_child")
    private boolean hasChild;
    private List<Area> children;
    private transient String parentCode;
    private transient String parentName;

    public Area() {
    }

    public Area(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public List<Area> getChildren() {
        return children;
    }

    @Override
    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    @Override
    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Area)) {
            return false;
        }
        Area area = (Area) o;
        return (name == null ? area.name == null : name.equals(area.name))
                && (code == null ? area.code == null : code.equals(area.code));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (code == null ? 0 : code.hashCode());
    }
}
