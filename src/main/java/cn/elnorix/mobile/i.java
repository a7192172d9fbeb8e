package cn.elnorix.mobile;

// Looked up by name from Startup
public final class i {

    /**
     * Both values come from the package manifest and are null when it doesn't set them.
     */
    public static final String specificationVersion = i.class.getPackage().getSpecificationVersion();
    public static final String implementationVersion = i.class.getPackage().getImplementationVersion();
}
