// Stand-in for the host platform's entity name: the type, entity name and application that identify a custom attribute entity.
package net.syralia.dp.apicomp;

public class ISMEntity {

    private final String type;
    private final String name;
    private final String application;

    public ISMEntity(String type, String name, String application) {
        this.type = type;
        this.name = name;
        this.application = application;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getApplication() {
        return application;
    }

    public String toString() {
        return name + "." + type + " (" + application + ")";
    }
}
