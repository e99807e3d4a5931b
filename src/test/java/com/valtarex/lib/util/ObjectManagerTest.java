/*
 * Tests that ObjectManager finds registrations by identifier and type together, and that a null
 * identifier can be matched. It also checks that unregistering an object removes every
 * registration it has and leaves the rest in registration order.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ObjectManagerTest
{
    @Test
    public void findsRegisteredObjectsByIdAndTypeUntilUnregistered()
    {
        ObjectManager manager = new ObjectManager();
        Object port = new Object();
        Object printer = new Object();
        Object anonymous = new Object();
        manager.registerObject("device", 1, 0, port);
        // The same object is registered a second time, under port/2 as well as device/1.
        manager.registerObject("port", 2, 0, port);
        manager.registerObject("device", 2, 1, printer);
        manager.registerObject(null, 1, 2, anonymous);

        ObjectDefinition[] found = manager.findObjectsByIdAndType("device", 1);
        assertEquals(1, found.length);
        assertSame(port, found[0].getObject());
        found = manager.findObjectsByIdAndType(null, 1);
        assertEquals(1, found.length);
        assertSame(anonymous, found[0].getObject());
        // device exists with types 1 and 2 but not with type 3, so the result is an empty array,
        // not null.
        assertEquals(0, manager.findObjectsByIdAndType("device", 3).length);

        // Unregistering by object reference drops both registrations of port, which leaves the
        // printer and the anonymous object.
        manager.unRegisterObject(port);
        assertEquals(0, manager.findObjectsByIdAndType("device", 1).length);
        assertEquals(0, manager.findObjectsByIdAndType("port", 2).length);
        ObjectDefinition[] left = manager.getRegisteredObjects();
        assertEquals(2, left.length);
        assertSame(printer, left[0].getObject());
        assertSame(anonymous, left[1].getObject());
    }
}
