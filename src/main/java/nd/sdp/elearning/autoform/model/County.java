package nd.sdp.elearning.autoform.model;

/**
 * A county of a city.
 */
public class County implements IArea {
    private String code;
    private String name;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /** A county keeps no parent: its city is the picker's picked one. */
    @Override
    public String getParentCode() {
        return null;
    }

    @Override
    public String getParentName() {
        return null;
    }
}
