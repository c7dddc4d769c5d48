package nd.com.handwrite;

/**
 * A point of a handwritten stroke: where it is, the pen's width there and its distance from the
 * stroke's previous point.
 */
public class StrokePoint {

    public float x;
    public float y;
    public float width;
    public float distance;

    public StrokePoint(float x, float y, float width, float distance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.distance = distance;
    }
}
