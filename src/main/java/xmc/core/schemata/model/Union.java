package xmc.core.schemata.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class Union {
    private String memberTypes;
    private String annotation;
    /**
     * Keyed by each simple type's name, so adding a second type with the same name replaces the
     * first; an anonymous type is keyed by its place.
     */
    private HashMap<String, SimpleType> simpleType = new HashMap<>();

    public String getMemberTypes() {
        return memberTypes;
    }

    public void setMemberTypes(String memberTypes) {
        this.memberTypes = memberTypes;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public SimpleType getSimpleType(String name) {
        return simpleType.get(name);
    }

    public void addSimpleType(SimpleType attribute) {
        simpleType.put(attribute.getName() != null ? attribute.getName() : "#" + simpleType.size(), attribute);
    }

    public Collection<SimpleType> getSimpleTypes() {
        // Read-only live view: callers cannot modify it, but later additions show through it.
        return Collections.unmodifiableCollection(simpleType.values());
    }

}
