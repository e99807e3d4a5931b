/*
 * Keeps a registry of ObjectDefinition entries in one shared Vector, each built from an id, a
 * type, an instance number and an object. Registration appends without checking for duplicates,
 * and removal matches by reference. Lookups return array copies taken under the Vector's lock, so
 * callers can keep them while the registry changes.
 */
package com.valtarex.lib.util;

import java.util.Vector;

public class ObjectManager
{
    private Vector objects = new Vector();

    public void registerObject(String id, int type, int instancenum, Object object)
    {
        // The same object may be registered many times; unRegisterObject later removes every such
        // entry.
        objects.addElement(new ObjectDefinition(id, type, instancenum, object));
    }

    public void unRegisterObject(Object object)
    {
        synchronized (objects)
        {
            for (int i = 0; i < objects.size(); i++)
            {
                ObjectDefinition definition = (ObjectDefinition) objects.elementAt(i);
                // This is an identity test, so an equal but distinct object stays registered.
                if (definition.getObject() == object)
                {
                    // Decrementing i makes the loop re-check the slot the next element shifts
                    // into, so adjacent matches are all removed.
                    objects.removeElementAt(i--);
                }
            }
        }
    }

    public ObjectDefinition [] getRegisteredObjects()
    {
        ObjectDefinition [] registeredObjects;
        synchronized (objects)
        {
            registeredObjects = new ObjectDefinition[objects.size()];
            objects.copyInto(registeredObjects);
        }
        return registeredObjects;
    }

    public ObjectDefinition [] findObjectsByIdAndType(String id, int type)
    {
        Vector vector = new Vector();
        synchronized (objects)
        {
            for (int i = 0; i < objects.size(); i++)
            {
                ObjectDefinition definition = (ObjectDefinition)objects.elementAt(i);

                if (definition.getType() == type)
                {
                    // A null id matches only entries with a null identifier. A non-null id needs
                    // an equal identifier, and the type must match exactly either way.
                    if (id == null)
                    {
                        if (definition.getIdentifier() == null)
                            vector.addElement(definition);
                    }
                    else if ((definition.getIdentifier() != null) && (definition.getIdentifier().equals(id)))
                    {
                        vector.addElement(definition);
                    }
                }
            }
        }

        // When nothing matches, the result is an empty array, not null.
        ObjectDefinition [] definitions = new ObjectDefinition[vector.size()];
        vector.copyInto(definitions);

        return definitions;
    }
}
