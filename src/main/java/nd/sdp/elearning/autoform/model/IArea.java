package nd.sdp.elearning.autoform.model;

/**
 * A place of the region picker: a city (with its province) or a county.
 */
public interface IArea {

    String getCode();

    String getName();

    String getParentCode();

    String getParentName();
}
