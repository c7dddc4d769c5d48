package unnamed;

/**
 * The resources that the widget files import as {@code unnamed.R}: {@code R.styleable} is
 * {@link R$styleable} (a top-level class, as the widgets that import {@code unnamed.R$styleable}
 * need it), reached here through a static field of that type whose static members are read.
 */
public final class R {

    public static final R$styleable styleable = null;

    private R() {
    }
}
