/*
 * Records one ObjectManager registration: the identifier, type, instance number and object are set
 * once in the constructor and only read afterwards.
 */
package com.valtarex.lib.util;

/**
 * An object registered with an ObjectManager, with its identifier, type and instance number.
 */
public class ObjectDefinition
{
    private String identifier;
    private int type;
    private int instanceNumber;
    private Object object;

    /**
     * The identifier may be null; ObjectManagerTest registers and finds an object under a null
     * identifier.
     */
    public ObjectDefinition(String identifier, int type, int instanceNumber, Object object)
    {
        this.identifier = identifier;
        this.type = type;
        this.instanceNumber = instanceNumber;
        this.object = object;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public int getType()
    {
        return type;
    }

    public Object getObject()
    {
        return object;
    }
}
