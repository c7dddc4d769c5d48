/*
 * Builds, on every createList call, a new list of 72 configuration entries, one per component,
 * each a LinkedHashMap with a "component" map holding "namespace" and "name" strings and a
 * "properties" map of string settings, mostly service base addresses. createList keeps a stack
 * whose bottom is the result list. For each index it pushes a new entry map, appends it to the
 * list, passes it to the matching private addComponent filler and pops it. Each filler uses its
 * own short-lived stack to create, attach and fill the two inner maps in turn. No fields exist, so
 * calls never share state.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * The one public operation is createList from IJsonListCreator. The structure it returns contains
 * only ArrayList, LinkedHashMap and String objects, so a consumer can walk it as plain nested data
 * without knowing any type from this package.
 */
public class G_app_service implements IJsonListCreator
{
    /**
     * The class declares no fields, so the constructor has nothing to initialise. Because
     * Boolean.FALSE unboxes to false, the guarded print is skipped on every run, and building an
     * instance has no visible effect.
     */
    public G_app_service()
    {
        super();
        // Keeps a reference to Hack in the bytecode without ever running it
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Every call builds new objects from scratch, so a caller may change the returned list or any
     * map in it without affecting later calls. The fillers run in ascending order, so entry i of
     * the result comes from addComponenti. For example, result.get(7) is the entry whose
     * properties map has 65 keys, and result.get(71) is the final entry.
     */
    @Override
    public ArrayList<Object> createList()
    {
        // The bottom of this stack stays the result list for the whole method. Each block below
        // pushes exactly one entry map and pops it before the next block starts, so a peek at the
        // start of any block returns the list.
        Stack<Object> st = new Stack<Object>();
        // Capacity 72 equals the number of blocks below, so the backing array is sized once and
        // never grows. A 73rd block would still work; the list would simply grow. The argument is
        // a sizing hint, not a limit.
        ArrayList<Object> result = new ArrayList<Object>(72);
        // Once the list is pushed, the stack is the only path to it until the final return. All
        // later blocks reach it by peeking rather than through the local variable.
        st.push(result);
        {
            // The unchecked cast holds only while every earlier block has balanced its push with a
            // pop. If a pop were dropped, this peek would return a LinkedHashMap, and the cast to
            // ArrayList would throw ClassCastException here, at the start of the next block.
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            // Capacity 2 matches the two keys every filler puts into an entry, "component" and
            // "properties". Like every capacity in this class, it is only a hint. Extra puts still
            // succeed because the map grows.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            // The entry is appended to the list before it has any content. The list holds a
            // reference, so the keys the filler adds next appear in this same list element. If the
            // filler threw, the exception would leave createList, and the partly built list,
            // reachable only from locals, would be discarded.
            parent.add(st.peek());
            // The argument is the map pushed two lines earlier. The filler builds its own separate
            // stack, so nothing it pushes or pops can disturb the balance of this one.
            this.addComponent0((Map<String, Object>)st.peek());
            // Popping the entry leaves the result list on top again, ready for the next block's
            // cast. The order add, fill, pop is the same in all 72 blocks.
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent1((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent2((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent3((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // Index 4 in the result. Its filler writes one property whose value carries a version
            // path segment.
            this.addComponent4((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent5((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent6((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // Index 7 is the largest entry. Its filler puts 65 properties, more than all the
            // fillers for indexes 0 to 6 combined.
            this.addComponent7((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent8((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent9((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent10((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent11((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent12((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent13((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent14((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent15((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent16((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent17((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent18((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent19((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent20((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // Index 21 holds 29 properties. Nine of them reappear with identical values in the
            // entry at index 60, each a separate put into a separate map.
            this.addComponent21((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // Index 22 holds 27 properties, many sharing key names with index 7, although the two
            // entries do not always carry the same value for a given key.
            this.addComponent22((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent23((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent24((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent25((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent26((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent27((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent28((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent29((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent30((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent31((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent32((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent33((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent34((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent35((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent36((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent37((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent38((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent39((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent40((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent41((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent42((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent43((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent44((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent45((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent46((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent47((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent48((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent49((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent50((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent51((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent52((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent53((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent54((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent55((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // Index 56 holds eight properties, including two pairs of keys that map to the same
            // value.
            this.addComponent56((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent57((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent58((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent59((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent60((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent61((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent62((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent63((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent64((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent65((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent66((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent67((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent68((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent69((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            this.addComponent70((Map<String, Object>)st.peek());
            st.pop();
        }
        {
            ArrayList<Object> parent = (ArrayList<Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.add(st.peek());
            // This is the last block. After it returns and pops, every one of the 72 positions in
            // the list is filled, in the same order as the calls.
            this.addComponent71((Map<String, Object>)st.peek());
            st.pop();
        }
        // Each of the 72 blocks pushed and popped once, so only the result list remains and peek
        // returns it. Peek is used rather than pop. This leaves the list on the local stack, which
        // is discarded with the rest of the method's locals.
        return (ArrayList<Object>)st.peek();
    }

    /**
     * Fills index 0: a component map and a properties map with four keys, all prefixed "eexam_".
     * Every filler follows the same pattern. Create a map, attach it to the entry under a fixed
     * key, fill it, then pop back to the entry. The passed-in entry ends with exactly two keys,
     * "component" then "properties", in that insertion order.
     */
    private void addComponent0(Map<String, Object> peek)
    {
        // This local stack never holds more than two maps: the entry at the bottom and at most one
        // inner map above it. It is created fresh on each call and shares nothing with the
        // caller's stack.
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 matches the two puts below, "namespace" and "name". Every filler uses the
            // same two keys for this map.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            // The component map is attached while still empty. The puts below go into the same
            // object the entry now references, so the entry sees them without being put again.
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.hy";
                // LinkedHashMap keeps insertion order, so "namespace" always precedes "name" when
                // the map is iterated. If either key were put twice, the later value would replace
                // the earlier one without moving its position.
                parent1.put("namespace", value);
                Object value1 = "e-exam";
                parent1.put("name", value1);
            }
            // This pop is what makes the next block's parent the entry map again. Without it, the
            // next peek would return the component map, and "properties" would be nested inside
            // "component". The cast would not fail, so the result would be silently wrong.
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below. Across the fillers, each properties capacity
            // equals the number of keys that filler puts, from 1 up to 65.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://wrong-question-api.platform.example";
                // Several of these keys also appear in the entries filled by addComponent7 and
                // addComponent22, but each entry gets its own put into its own map. Editing a
                // value here changes index 0 only, and a lookup must target the right entry.
                parent1.put("eexam_WrongBookApiHost", value);
                Object value1 = "http://auxo-exam-service.edu.web.platform.example";
                parent1.put("eexam_host", value1);
                Object value2 = "http://resource-gateway.edu.web.platform.example";
                parent1.put("eexam_host_resource", value2);
                Object value3 = "http://cloud.e.portal.example";
                parent1.put("eexam_host_video", value3);
            }
            // The same balancing rule as the component block applies. After this pop the stack
            // holds only the entry map.
            st.pop();
        }
        // With both pushes matched by pops, this peek returns the very map the caller passed in.
        // Nothing is returned or stored, so the method's whole effect is the two keys written into
        // the caller's entry.
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 1 with a component map and a single property. The property key mixes a hyphen
     * and an underscore, so any lookup has to use exactly that spelling, since map keys are
     * compared with String.equals.
     */
    private void addComponent1(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-certificate";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 1 for one property. Adding a second key later still works; the map grows
            // past its initial size.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-certificate-gateway.edu.web.platform.example";
                // The value is a scheme and host with no trailing slash. Code that appends a path
                // must therefore supply the leading slash itself.
                parent1.put("ele-certificate_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 2 with one property, ele_share_host. Its value is the same address that
     * addComponent22 stores under einteract_host, though the two are separate strings in separate
     * maps.
     */
    private void addComponent2(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearning-share";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // A single key again, so capacity 1. The component block above still uses capacity 2,
            // because every component map holds exactly namespace and name.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-share-gateway.edu.web.platform.example";
                parent1.put("ele_share_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 3 with two train2_ properties. addComponent7 puts the same two keys with the
     * same two values, and train2_host also appears in addComponent22, so an address change made
     * only here leaves those entries unchanged.
     */
    private void addComponent3(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.elearning";
                parent1.put("namespace", value);
                Object value1 = "train";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 for the API-host and gateway-host pair put below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-train-api.edu.web.platform.example";
                // The API host and the gateway host are kept as distinct keys with distinct
                // values. Consumers choose between them by key name alone.
                parent1.put("train2_api_host", value);
                Object value1 = "http://elearning-train-gateway.edu.web.platform.example";
                parent1.put("train2_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 4 with one property. Its value includes a version path segment and no trailing
     * slash, so it is a full base path rather than a bare host.
     */
    private void addComponent4(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "collection";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-favorite.platform.example/v0.1";
                parent1.put("COLLECTIONS_ENVKEY", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 5 with a single property whose value is a one-character digit string. It is
     * stored as a String, not an Integer, so any reader that wants a number must parse it, for
     * example with Integer.parseInt.
     */
    private void addComponent5(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "model-app";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "4";
                // Every property value in this class is a String literal widened to Object,
                // including digit-only ones like this. Nothing in this method converts types.
                parent1.put("MD_ENV", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 6 with three host properties. Two name study gateway and study service hosts
     * without a trailing slash. The third ends in a slash, so joining paths onto these values
     * needs care to avoid a doubled or missing separator.
     */
    private void addComponent6(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-my-study";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-my-study-gateway.edu.web.platform.example";
                // The same key and value also appear in addComponent7 and addComponent22. Each is
                // written independently, so nothing keeps them in step.
                parent1.put("emylearn_host", value);
                Object value1 = "http://auxo-my-study-service.edu.web.platform.example";
                parent1.put("emylearnservice_host", value1);
                Object value2 = "http://elearning-task-api.platform.example/";
                parent1.put("task_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 7, the largest entry, with 65 properties drawn from many services. It follows
     * the same create, attach, fill and pop order as the other fillers, only with a long run of
     * puts inside the properties block. The order of the puts sets the iteration order of the map,
     * but no lookup depends on it.
     */
    private void addComponent7(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearning-configs";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 65 equals the puts below, value through value64, which is 65 values in
            // total. Since no key repeats inside this map, its size after filling is also 65.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(65);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://wrong-question-gateway.platform.example";
                // The first key starts with an uppercase letter. Keys are case-sensitive, so this
                // is a different key from any lowercase spelling a consumer might try.
                parent1.put("WrongBookApiHost", value);
                Object value1 = "http://admin-new.edu.web.platform.example";
                parent1.put("admin_host", value1);
                Object value2 = "http://assist-gw.platform.example";
                // This value is put under five keys in this map: assist_host, eevaluation_host,
                // einteract_host, eqa_gateway_host and eqa_host. Each is a separate put, so
                // changing the address means editing all five.
                parent1.put("assist_host", value2);
                Object value3 = "https://e-attendence-gateway.platform.example";
                parent1.put("business_course_attendence_gateway_host", value3);
                Object value4 = "https://auxo-exam-service.platform.example";
                parent1.put("business_course_exam_host", value4);
                Object value5 = "https://elearning-exam-api.platform.example/";
                parent1.put("business_course_exam_new_host", value5);
                Object value6 = "https://business-course-gateway.platform.example";
                parent1.put("business_course_gateway_host", value6);
                Object value7 = "https://elearning-learning-progress-api.platform.example";
                parent1.put("business_course_progress_host", value7);
                Object value8 = "https://business-course-service.platform.example";
                parent1.put("business_course_service_host", value8);
                Object value9 = "https://auxo-tag.platform.example";
                parent1.put("e_rn_tag_host", value9);
                Object value10 = "http://elearning-gateway.edu.web.platform.example";
                // This key also appears in addComponent22 with the same value.
                parent1.put("eappkey_host", value10);
                Object value11 = "http://auxo-exam-center-gateway.edu.web.platform.example";
                parent1.put("eassessment_host", value11);
                Object value12 = "http://coin-certificate-gateway.edu.web.platform.example";
                parent1.put("ecoupon_host", value12);
                Object value13 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("ecourse_host", value13);
                Object value14 = "https://ndvideo-key.platform.example";
                // A hyphen sits inside this key while the rest of the key uses underscores. The
                // lookup must match it exactly.
                parent1.put("ecourse_ndvideo-key", value14);
                Object value15 = "http://elearning-note-api.edu.web.platform.example";
                parent1.put("ecourse_note_host", value15);
                Object value16 = "http://elearning-log.edu.web.platform.example/v1/log/play/error";
                // Unlike most values here, this one includes a full request path after the host,
                // not just a base address.
                parent1.put("ecourse_play_error", value16);
                Object value17 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("edocument_host", value17);
                Object value18 = "http://elearning-enroll-gateway.edu.web.platform.example";
                parent1.put("eenroll_voucher_h5_host", value18);
                Object value19 = "http://assist-gw.platform.example";
                parent1.put("eevaluation_host", value19);
                Object value20 = "http://auxo-exam-service.edu.web.platform.example";
                parent1.put("eexam_host", value20);
                Object value21 = "http://elearning-gateway.edu.web.platform.example";
                parent1.put("eexam_host_log", value21);
                Object value22 = "http://resource-gateway.edu.web.platform.example";
                parent1.put("eexam_host_resource", value22);
                Object value23 = "http://auxo-forcestudy2-gateway.edu.web.platform.example";
                parent1.put("eforcelearn2_host", value23);
                Object value24 = "http://auxo-forcestudy-gateway.edu.web.platform.example";
                parent1.put("eforcelearn_host", value24);
                Object value25 = "http://assist-gw.platform.example";
                parent1.put("einteract_host", value25);
                Object value26 = "http://cloud.e.portal.example";
                // The same value is stored under evideo_91open further down in this map, and again
                // in addComponent17 and addComponent22.
                parent1.put("elearning2_base", value26);
                Object value27 = "http://elearning-gateway.edu.web.platform.example";
                parent1.put("elearning2_gateway", value27);
                Object value28 = "http://elearning-log.edu.web.platform.example";
                parent1.put("elearning2_log", value28);
                Object value29 = "http://api.e.portal.example";
                parent1.put("elearning2_net", value29);
                Object value30 = "http://auxo-my-study-gateway.edu.web.platform.example";
                parent1.put("emylearn_host", value30);
                Object value31 = "http://opencourse2-gateway.platform.example";
                parent1.put("eopencourses_2gateway_host", value31);
                Object value32 = "http://auxo-open-course-gateway.edu.web.platform.example";
                parent1.put("eopencourses_host", value32);
                Object value33 = "http://assist-gw.platform.example";
                parent1.put("eqa_gateway_host", value33);
                Object value34 = "http://assist-gw.platform.example";
                parent1.put("eqa_host", value34);
                Object value35 = "http://auxo-my-study-gateway.edu.web.platform.example";
                // This key and eqa_mystudy_host below hold the same value, yet they are different
                // strings, so the map keeps both as separate entries, and each lookup finds only
                // its own.
                parent1.put("eqa_host_mystudy", value35);
                Object value36 = "http://auxo-my-study-gateway.edu.web.platform.example";
                parent1.put("eqa_mystudy_host", value36);
                Object value37 = "http://assist.platform.example";
                parent1.put("eqa_web_host", value37);
                Object value38 = "http://auxo-recommend.platform.example";
                parent1.put("erec_course_host", value38);
                Object value39 = "http://auxo-recommend-gateway.platform.example";
                parent1.put("erecommend_gateway_host", value39);
                Object value40 = "http://auxo-recommand-gateway.edu.web.platform.example";
                parent1.put("erecommend_host", value40);
                Object value41 = "http://elearning-tag-gateway.edu.web.platform.example";
                parent1.put("etag_host", value41);
                Object value42 = "http://cloud.e.portal.example";
                parent1.put("evideo_91open", value42);
                Object value43 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("evideo_host", value43);
                Object value44 = "https://ability-exam-api.platform.example/";
                // The keys with the examplayer_ prefix run from here to examplayer_wqGatewayHost,
                // 17 keys in all (value44 to value60). addComponent37 puts an overlapping set of
                // these keys into its own entry.
                parent1.put("examplayer_abilityApiHost", value44);
                Object value45 = "https://ability-exam-gateway.platform.example/";
                parent1.put("examplayer_abilityGatewayHost", value45);
                Object value46 = "https://elearning-answer-api.platform.example/";
                parent1.put("examplayer_answerApiHost", value46);
                Object value47 = "https://elearning-answer-gateway.platform.example";
                parent1.put("examplayer_answerGatewayHost", value47);
                Object value48 = "https://elearning-gateway.platform.example";
                parent1.put("examplayer_elearningGatewayHost", value48);
                Object value49 = "https://elearning-exam-api.platform.example/";
                // addComponent37 stores this same address under examplayer_ExamApiHost, with a
                // capital E. Map lookups are case-sensitive, so the two keys never match each
                // other.
                parent1.put("examplayer_examHost", value49);
                Object value50 = "https://elearning-course-exercise-api.platform.example";
                parent1.put("examplayer_exerciseCourseApiHost", value50);
                Object value51 = "https://elearning-mark-api.platform.example/";
                parent1.put("examplayer_markApiHost", value51);
                Object value52 = "https://elearning-onlineexam-gateway.platform.example";
                parent1.put("examplayer_onlineExamGatewayHost", value52);
                Object value53 = "https://elearning-onlineexam-api.platform.example";
                parent1.put("examplayer_onlineExamHost", value53);
                Object value54 = "https://elearning-periodicexam-api.platform.example/";
                parent1.put("examplayer_perodicExamApiHost", value54);
                Object value55 = "https://elearning-periodicexam-gateway.platform.example";
                // Keys are matched character for character. This key and its API-host neighbour
                // above must be spelled exactly as written here for a lookup to find them, and
                // addComponent37 uses the same spelling.
                parent1.put("examplayer_perodicExamGateawayHost", value55);
                Object value56 = "https://elearning-pk-api.platform.example/";
                parent1.put("examplayer_pkApiHost", value56);
                Object value57 = "https://elearning-pk-gateway.platform.example/";
                parent1.put("examplayer_pkHost", value57);
                Object value58 = "https://resource-gateway.platform.example";
                parent1.put("examplayer_resourceGatewayHost", value58);
                Object value59 = "https://wrong-question-api.platform.example";
                parent1.put("examplayer_wqApiHost", value59);
                Object value60 = "https://wrong-question-gateway.platform.example";
                parent1.put("examplayer_wqGatewayHost", value60);
                Object value61 = "https://elearning-course-exercise-api.platform.example";
                // exercise_api_host and exercise_gateway_host also appear in addComponent50. There
                // they use a different scheme and end in a slash, so the two entries do not carry
                // identical strings.
                parent1.put("exercise_api_host", value61);
                Object value62 = "https://elearning-course-exercise-gateway.platform.example";
                parent1.put("exercise_gateway_host", value62);
                Object value63 = "http://elearning-train-api.edu.web.platform.example";
                parent1.put("train2_api_host", value63);
                Object value64 = "http://elearning-train-gateway.edu.web.platform.example";
                // This is the last of the 65 puts. The next pop returns the stack to the entry
                // map.
                parent1.put("train2_host", value64);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 8 with three properties whose keys start with ecourse_. ecourse_host and
     * ecourse_note_host hold the same values as the keys of the same names in addComponent7.
     */
    private void addComponent8(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearning-course";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-course.edu.web.platform.example";
                parent1.put("ecourse_biz_data_host", value);
                Object value1 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("ecourse_host", value1);
                Object value2 = "http://elearning-note-api.edu.web.platform.example";
                // addComponent46 stores this same address under ele_note_api_host.
                parent1.put("ecourse_note_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 9 with four service URLs. Each one ends in a slash and carries a version
     * segment, and the versions are not uniform: three use one version and one uses another.
     */
    private void addComponent9(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "news";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://cs.portal.example/v0.1/";
                parent1.put("cs_url", value);
                Object value1 = "https://interaction.platform.example/v0.1/";
                // The interaction_url key and value recur in addComponent12, addComponent20 and
                // addComponent67, each in its own entry.
                parent1.put("interaction_url", value1);
                Object value2 = "https://mypage.platform.example/v0.1/";
                parent1.put("mypage_url", value2);
                Object value3 = "https://news.platform.example/v0.2/";
                parent1.put("news_url", value3);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 10 with three properties: one digit-string setting and two host addresses.
     * addComponent11 repeats both host keys with the same values.
     */
    private void addComponent10(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "payment";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "8";
                // A digit string kept as text. addComponent11 and addComponent16 also store a
                // one-character digit string under their own keys. Each is an independent literal,
                // so changing one leaves the others as they were.
                parent1.put("payment_env", value);
                Object value1 = "https://zhifu-res.portal.example";
                parent1.put("wallet_cert", value1);
                Object value2 = "https://zhifu.portal.example";
                parent1.put("wallet_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 11 with six properties. The values mix base hosts with no trailing slash and one
     * address that ends in a slash. The digit-string setting sits alongside them as text.
     */
    private void addComponent11(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "wallet";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 6 equals the six puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(6);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://accountancy.portal.example";
                parent1.put("loveFund_host", value);
                Object value1 = "https://aqapi.portal.example";
                parent1.put("uc_host", value1);
                Object value2 = "https://zhifu-res.portal.example";
                parent1.put("wallet_cert", value2);
                Object value3 = "8";
                // Stored as a String like every value here, so a reader needing a number must
                // parse it.
                parent1.put("wallet_env", value3);
                Object value4 = "https://zhifu.portal.example";
                parent1.put("wallet_host", value4);
                Object value5 = "https://pbl-h5-page.platform.example/";
                parent1.put("wallet_protocol_host", value5);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 12 with two URL properties, both ending in a slash and both carrying a version
     * path segment.
     */
    private void addComponent12(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "forum";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://forum.platform.example/v0.2/";
                parent1.put("forum_url", value);
                Object value1 = "https://interaction.platform.example/v0.1/";
                parent1.put("interaction_url", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 13 with three properties. Two are rank-service hosts under an unsuffixed key and
     * a _v2 key, stored side by side so a consumer can pick either by key.
     */
    private void addComponent13(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.pbl";
                parent1.put("namespace", value);
                Object value1 = "pblrankinglist";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pbl4rank.platform.example";
                parent1.put("rank_service_host", value);
                Object value1 = "https://rank-general.platform.example/";
                parent1.put("rank_service_host_v2", value1);
                Object value2 = "https://pbl4task.platform.example/";
                // addComponent16 puts the same host under taskHost, but without the trailing slash
                // this value has. The two strings are therefore not equal.
                parent1.put("reward_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 14 with two properties whose keys are uppercase and end in _ENVKEY. The values
     * are full URLs with version paths.
     */
    private void addComponent14(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "cloudalbum";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-album.platform.example/v0.1";
                parent1.put("CLOUDALBUM_ENVKEY", value);
                Object value1 = "https://fjedu.platform.example/v0.2/api";
                parent1.put("RENRENTONG_ENVKEY", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 15 with two properties: a plain service-name string rather than an address, and
     * a short-link base URL ending in a slash.
     */
    private void addComponent15(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "socialShare";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "fake_share";
                // This value is a bare name, not a URL, so it cannot be used as an address. It is
                // read only as a string under this key.
                parent1.put("cs_download_service_name", value);
                Object value1 = "https://shorturl.platform.example/";
                parent1.put("shorturl_url", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 16 with 11 properties, mostly bare hosts under camelCase keys. One value is a
     * digit string, and one is a complete page address that includes a query string and a
     * fragment.
     */
    private void addComponent16(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.pbl";
                parent1.put("namespace", value);
                Object value1 = "pblcomponent";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 11 equals the puts below, value through value10.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(11);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://sign-daily-completion.platform.example";
                parent1.put("dailyHost", value);
                Object value1 = "https://sign-daily-completion.platform.example/?_maf_menu_ids=none#/daily";
                // The whole page address, including the query and the part after the hash, is one
                // string literal. No code here builds or escapes it; it is stored verbatim.
                parent1.put("dailyPage", value1);
                Object value2 = "8";
                // Despite the key's wording, the value is a String, so reading it as an int
                // requires parsing.
                parent1.put("envInt", value2);
                Object value3 = "https://pbl4guard.platform.example";
                parent1.put("guardHost", value3);
                Object value4 = "https://pbl-h5-page.platform.example";
                parent1.put("h5Host", value4);
                Object value5 = "https://level4culture.platform.example";
                parent1.put("levelHost", value5);
                Object value6 = "https://pbl4personal.platform.example";
                parent1.put("pblHost", value6);
                Object value7 = "https://im-sign.platform.example";
                parent1.put("signHost", value7);
                Object value8 = "https://sign-out.platform.example";
                parent1.put("signOutHost", value8);
                Object value9 = "https://pbl4task.platform.example";
                parent1.put("taskHost", value9);
                Object value10 = "https://pbl4user.platform.example";
                parent1.put("userHost", value10);
            }
            st.pop();
        }
        // After the properties pop, the stack is back to the entry map alone, and the entry now
        // holds its two keys.
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 17 with four properties, three of them keyed with an evideo_ prefix. The two
     * host values also appear under the same keys in addComponent7 and addComponent22.
     */
    private void addComponent17(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.hy.android.video";
                parent1.put("namespace", value);
                Object value1 = "video";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://cloud.e.portal.example";
                parent1.put("evideo_91open", value);
                Object value1 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("evideo_host", value1);
                Object value2 = "http://elearning-log.edu.web.platform.example";
                parent1.put("evideo_log", value2);
                Object value3 = "https://ndvideo-key.platform.example";
                // The key is spelled exactly as shown. A lookup with any other spelling returns
                // null from Map.get.
                parent1.put("resouceKey", value3);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 18 with two uppercase-keyed base URLs, both with version paths.
     */
    private void addComponent18(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "birthdaywishes";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-dynamic-effect.platform.example/v0.1";
                parent1.put("EFFECTBLESS_BASE_URL", value);
                Object value1 = "https://im-birthday.platform.example/v0.1";
                // addComponent54 uses the same key, PROPERTY_BASE_URL, with a different value.
                // Each entry owns its own properties map, so the two never collide.
                parent1.put("PROPERTY_BASE_URL", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 19 with three URLs. backpack_url holds the same value that addComponent23,
     * addComponent24 and addComponent25 store under that key, and that addComponent70 stores under
     * pack_url.
     */
    private void addComponent19(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "lottery";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pack2.platform.example/v0.3";
                parent1.put("backpack_url", value);
                Object value1 = "https://lottery.platform.example/v0.2";
                parent1.put("lottery_url", value1);
                Object value2 = "https://trading.portal.example";
                parent1.put("trade_url", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 20 with four properties: three URLs ending in a slash with version paths, and
     * one plain service-name string.
     */
    private void addComponent20(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "weibo";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://interaction.platform.example/v0.1/";
                parent1.put("interaction_url", value);
                Object value1 = "https://microblog.platform.example/v0.1/";
                parent1.put("microblog_url", value1);
                Object value2 = "https://mypage.platform.example/v0.1/";
                parent1.put("mypage_url", value2);
                Object value3 = "microblog";
                // The value is a bare name, not an address, so a reader must treat it as a name.
                parent1.put("weibo_cs_service_name", value3);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 21 with 29 uppercase-keyed properties. They mix base URLs, service-name strings,
     * a host without a scheme and a port given as a digit string. Nine of the keys, with identical
     * values, are also put by addComponent60.
     */
    private void addComponent21(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "im";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 29 equals the puts below, value through value28.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(29);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "product_content_im_agent_avata";
                parent1.put("AGENT_AVATAR_SERVICE", value);
                Object value1 = "https://im-agent.platform.example/v0.2/api";
                parent1.put("AGENT_URL", value1);
                Object value2 = "https://im-notify.platform.example";
                parent1.put("ALARM_CONFIG_API_BASE_URL_API", value2);
                Object value3 = "https://im-tools.platform.example/v0.1";
                parent1.put("APP_MENU_URL", value3);
                Object value4 = "imconfig";
                // Some values in this map are service names rather than addresses. A consumer can
                // tell them apart only by key, because every value is a plain String.
                parent1.put("CHAT_BACKGROUND_SERVICE", value4);
                Object value5 = "https://imconfig.platform.example/v1.0/api";
                parent1.put("CHAT_BACKGROUND_URL", value5);
                Object value6 = "chatroom";
                parent1.put("CHAT_ROOM_CS_SERVER_NAME", value6);
                Object value7 = "https://im-chatroom.platform.example";
                parent1.put("CHAT_ROOM_URL", value7);
                Object value8 = "chatroom";
                // CHAT_ROOM_CS_SERVER_NAME above and this key hold the same name string. They
                // remain separate keys, so a change to one does not reach the other.
                parent1.put("CS_SERVER_NAME", value8);
                Object value9 = "orgnode_disk";
                parent1.put("DEPARTMENT_GROUP_SERVICE", value9);
                Object value10 = "https://imcore.platform.example/v0.2/api";
                parent1.put("ENTITY_GROUP_URL", value10);
                Object value11 = "https://im-friend.platform.example/v0.1";
                parent1.put("FRIEND_URL", value11);
                Object value12 = "im_group_file";
                // GROUP_AVATAR_SERVICE and IM_GROUP_FILE_SERVICE are put with the same value.
                // addComponent54 stores it too, under its own key.
                parent1.put("GROUP_AVATAR_SERVICE", value12);
                Object value13 = "https://im-group.platform.example/v0.2";
                parent1.put("GROUP_URL", value13);
                Object value14 = "https://im-message-search.platform.example/v2.0/";
                parent1.put("HISTORY_MSG_URL", value14);
                Object value15 = "im_conversation_file";
                parent1.put("IM_CHAT_SERVICE", value15);
                Object value16 = "https://im-config.platform.example";
                parent1.put("IM_CONFIG_URL", value16);
                Object value17 = "https://im-conv-file.platform.example/v0.2";
                parent1.put("IM_CONV_FILE_URL", value17);
                Object value18 = "im_group_file";
                parent1.put("IM_GROUP_FILE_SERVICE", value18);
                Object value19 = "https://im-group-file.platform.example/v0.3";
                parent1.put("IM_GROUP_FILE_URL", value19);
                Object value20 = "https://im-group-grade.platform.example";
                parent1.put("IM_GROUP_LEVEL_H5_URL", value20);
                Object value21 = "https://im-h5-pages.platform.example";
                parent1.put("IM_GROUP_ROLE_SYSTEM_H5_URL", value21);
                Object value22 = "lbsim.platform.example";
                // This value has no scheme, unlike the URLs around it, so it has to be combined
                // with the port that follows rather than used as a full address.
                parent1.put("IM_LBS_HOST", value22);
                Object value23 = "22200";
                // The port is a digit string. Code needing an int must call something like
                // Integer.parseInt, which throws NumberFormatException if the text is ever changed
                // to something non-numeric.
                parent1.put("IM_LBS_HOST_PORT", value23);
                Object value24 = "psp";
                parent1.put("IM_OFFICIAL_SERVER_NAME", value24);
                Object value25 = "https://auto-group.platform.example/v0.1/api";
                parent1.put("IM_RECOMMEND_GROUP_URL", value25);
                Object value26 = "https://im-conference.platform.example";
                parent1.put("MEETING_URL", value26);
                Object value27 = "https://imoa.portal.example/v1.8";
                parent1.put("PSP_URL", value27);
                Object value28 = "https://qrcode.portal.example/v2.0";
                parent1.put("QRCODE_LOGIN_URL", value28);
            }
            st.pop();
        }
        // After the properties pop, only the entry map remains on the stack, with "component" and
        // "properties" set in that order.
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 22 with 27 properties. Many share key names with addComponent7, but not every
     * shared key carries the same value in both places. Lookups must use the entry for the
     * intended component.
     */
    private void addComponent22(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.hy";
                parent1.put("namespace", value);
                Object value1 = "elearning";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 27 equals the puts below, value through value26.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(27);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-gateway.edu.web.platform.example";
                parent1.put("eappkey_host", value);
                Object value1 = "http://auxo-exam-center-gateway.edu.web.platform.example";
                parent1.put("eassessment_host", value1);
                Object value2 = "http://api.p.portal.example";
                parent1.put("echannel_host", value2);
                Object value3 = "http://coin-certificate-gateway.edu.web.platform.example";
                parent1.put("ecoupon_host", value3);
                Object value4 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("ecourse_host", value4);
                Object value5 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("edocument_host", value5);
                Object value6 = "http://auxo-appraise-gateway.edu.web.platform.example";
                parent1.put("eevaluation_host", value6);
                Object value7 = "http://auxo-exam-service.edu.web.platform.example";
                parent1.put("eexam_host", value7);
                Object value8 = "http://elearning-gateway.edu.web.platform.example";
                parent1.put("eexam_host_log", value8);
                Object value9 = "http://resource-gateway.dev.web.example";
                // The same key holds a different host in addComponent0 and addComponent7. Only
                // this entry is affected by the value here.
                parent1.put("eexam_host_resource", value9);
                Object value10 = "http://auxo-forcestudy2-gateway.edu.web.platform.example";
                parent1.put("eforcelearn2_host", value10);
                Object value11 = "http://auxo-forcestudy-gateway.edu.web.platform.example";
                parent1.put("eforcelearn_host", value11);
                Object value12 = "http://auxo-share-gateway.edu.web.platform.example";
                parent1.put("einteract_host", value12);
                Object value13 = "http://cloud.e.portal.example";
                parent1.put("elearning2_base", value13);
                Object value14 = "http://elearning-gateway.edu.web.platform.example";
                parent1.put("elearning2_gateway", value14);
                Object value15 = "http://elearning-log.edu.web.platform.example";
                parent1.put("elearning2_log", value15);
                Object value16 = "http://api.e.portal.example";
                parent1.put("elearning2_net", value16);
                Object value17 = "http://auxo-my-study-gateway.edu.web.platform.example";
                parent1.put("emylearn_host", value17);
                Object value18 = "http://auxo-open-course-gateway.edu.web.platform.example";
                parent1.put("eopencourses_host", value18);
                Object value19 = "http://auxo-qa-gateway.edu.web.platform.example";
                // addComponent7 stores another address under eqa_host, so the two entries give
                // different answers for the same key.
                parent1.put("eqa_host", value19);
                Object value20 = "http://auxo-my-study-gateway.edu.web.platform.example";
                parent1.put("eqa_host_mystudy", value20);
                Object value21 = "http://auxo-recommend-gateway.platform.example";
                parent1.put("erecommend_gateway_host", value21);
                Object value22 = "http://auxo-recommand-gateway.edu.web.platform.example";
                parent1.put("erecommend_host", value22);
                Object value23 = "http://elearning-tag-gateway.edu.web.platform.example";
                parent1.put("etag_host", value23);
                Object value24 = "http://cloud.e.portal.example";
                parent1.put("evideo_91open", value24);
                Object value25 = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("evideo_host", value25);
                Object value26 = "http://elearning-train-gateway.edu.web.platform.example";
                parent1.put("train2_host", value26);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 23 with one property, the same backpack URL used by several other entries.
     */
    private void addComponent23(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "backpack";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pack2.platform.example/v0.3";
                parent1.put("backpack_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 24 with six URL properties, all with version paths, some ending in a slash and
     * others not.
     */
    private void addComponent24(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "socialshop";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 6 equals the six puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(6);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://aftersale.platform.example/v0.1";
                parent1.put("after_sale_host_url", value);
                Object value1 = "https://pack2.platform.example/v0.3";
                parent1.put("backpack_url", value1);
                Object value2 = "https://interaction.platform.example/v0.1/";
                // The value matches interaction_url elsewhere, but the key is different, so a
                // lookup for interaction_url in this entry finds nothing.
                parent1.put("cmtIrt_host_url", value2);
                Object value3 = "https://logistics.platform.example/v0.1";
                parent1.put("logistics_url", value3);
                Object value4 = "https://mypage.platform.example/v0.1/";
                parent1.put("me_host_url", value4);
                Object value5 = "https://shop2.portal.example/v0.3";
                parent1.put("socialshop_host_url", value5);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 25 with two properties: a URL and a long digit string.
     */
    private void addComponent25(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "flower";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pack2.platform.example/v0.3";
                parent1.put("backpack_url", value);
                Object value1 = "281474976720166";
                // The digit string is kept as text. Its value is above the int range, so
                // Integer.parseInt would throw NumberFormatException on it, and a numeric reader
                // would need Long.parseLong.
                parent1.put("send_flower_im_agent", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 26 with 11 properties. Most are base URLs that end in a slash and carry a
     * version path, and one value is a bare instance name.
     */
    private void addComponent26(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp";
                parent1.put("namespace", value);
                Object value1 = "uc_component";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 11 equals the puts below, value through value10.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(11);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "cscommon";
                parent1.put("CSAvatarInstance", value);
                Object value1 = "http://cscommon.web.platform.example/v0.1/";
                parent1.put("CSSessionUrl", value1);
                Object value2 = "https://captcha.portal.example/v0.1/";
                parent1.put("CaptchaBaseUrl", value2);
                Object value3 = "http://cs.portal.example/v0.1/";
                parent1.put("ContentBaseUrl", value3);
                Object value4 = "http://cdncs.portal.example/v0.1/";
                parent1.put("ContentDownBaseUrl", value4);
                Object value5 = "https://smuc.portal.example/v0.93/";
                parent1.put("OXUCBaseUrl", value5);
                Object value6 = "https://aqapi.portal.example/v0.93/";
                parent1.put("UCBaseUrl", value6);
                Object value7 = "https://a.portal.example/v1.0/";
                parent1.put("UCNewVersionBaseUrl", value7);
                Object value8 = "https://uc-security-login-h5-web.platform.example/?type=dev&_maf_menu_ids=none";
                // This URL and the one put next differ only in the value of one query parameter.
                // Both include their full query strings as written.
                parent1.put("UCSecurityDeviceUrl", value8);
                Object value9 = "https://uc-security-login-h5-web.platform.example/?type=log&_maf_menu_ids=none";
                parent1.put("UCSecurityRecordUrl", value9);
                Object value10 = "https://ucvorg.portal.example/v0.1/";
                parent1.put("UCVORGBaseUrl", value10);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 27 with four properties: two plain service names and two URLs.
     */
    private void addComponent27(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "appsetting";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "mypage";
                parent1.put("cs_mypage_service_name", value);
                Object value1 = "maflogcollection";
                parent1.put("cs_uploadlog_service_name", value1);
                Object value2 = "https://mypage.platform.example/v0.1/";
                parent1.put("host_url", value2);
                Object value3 = "https://maflogcollection.platform.example/v0.1";
                parent1.put("maflogcollection_url", value3);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 28 with two properties: a page address that includes a query string and a
     * fragment, and a bare host.
     */
    private void addComponent28(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.pbl";
                parent1.put("namespace", value);
                Object value1 = "vip-component";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://vip-center-h5.platform.example?_maf_menu_ids=none#!/vip";
                parent1.put("envVipCenterUrl", value);
                Object value1 = "https://vip.portal.example";
                parent1.put("envVipHost", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 29 with nine host properties. Eight keys share the elepaycomponent_ prefix,
     * while the last uses a shorter prefix, so code that filters keys by prefix would not pick it
     * up with the others.
     */
    private void addComponent29(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-pay-component";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 9 equals the puts below, value through value8.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(9);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://e-cart-gateway.platform.example/";
                parent1.put("elepaycomponent_ecart_gateway_host", value);
                Object value1 = "http://e-cart-service.platform.example/";
                parent1.put("elepaycomponent_ecart_service_host", value1);
                Object value2 = "http://e-goods-gateway.platform.example";
                parent1.put("elepaycomponent_egoods_gateway_host", value2);
                Object value3 = "https://e-sales-gateway.platform.example/";
                parent1.put("elepaycomponent_esales_gateway_host", value3);
                Object value4 = "http://e-sales-service.platform.example/";
                parent1.put("elepaycomponent_esales_service_host", value4);
                Object value5 = "http://elearning-vip-gateway.platform.example/";
                parent1.put("elepaycomponent_evip_gateway_host", value5);
                Object value6 = "http://auxo-pay-gateway.edu.web.platform.example";
                parent1.put("elepaycomponent_gateway_host", value6);
                Object value7 = "http://auxo-pay-service.edu.web.platform.example";
                parent1.put("elepaycomponent_service_host", value7);
                Object value8 = "http://cdncs.portal.example";
                // The key's prefix differs from the eight above. Exact-key lookups are unaffected,
                // but prefix matching would treat it differently.
                parent1.put("epaycomponent_cs_host", value8);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 30 with one property, eassessment_host. The same key holds the same value in
     * addComponent7 and addComponent22.
     */
    private void addComponent30(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.elearning";
                parent1.put("namespace", value);
                Object value1 = "exam-center";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-exam-center-gateway.edu.web.platform.example";
                parent1.put("eassessment_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 31 with an API host and a gateway host under two keys with an eenroll_ prefix.
     */
    private void addComponent31(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearn-enroll";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-enroll-api.edu.web.platform.example";
                parent1.put("eenroll_api", value);
                Object value1 = "http://elearning-enroll-gateway.edu.web.platform.example";
                parent1.put("eenroll_gateway", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 32 with three host properties. eforcelearn2_host also appears, with the same
     * value, in addComponent7 and addComponent22.
     */
    private void addComponent32(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-compulsory-learning-business";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-forcestudy2-gateway.edu.web.platform.example";
                parent1.put("eforcelearn2_host", value);
                Object value1 = "http://elearning-task-api.platform.example";
                // addComponent6 uses the same host under task_host but with a trailing slash, so
                // the two strings differ by that one character.
                parent1.put("elemytask_host", value1);
                Object value2 = "https://eoms-api.platform.example";
                parent1.put("eoms_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 33 with two keys that hold the same address. Each is a separate put, so changing
     * the address means changing both.
     */
    private void addComponent33(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social.component";
                parent1.put("namespace", value);
                Object value1 = "address-manage";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://trade.platform.example";
                parent1.put("address_api_host", value);
                Object value1 = "https://trade.platform.example";
                parent1.put("trade_host_url", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 34 with four host properties. One of them already includes a version path ending
     * in a slash, so it is a base path rather than a bare host.
     */
    private void addComponent34(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-specialty-course";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 4 equals the four puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(4);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-gateway.edu.web.platform.example/v1/";
                parent1.put("elearngateway_host", value);
                Object value1 = "http://auxo-specialty-course-gateway.edu.web.platform.example";
                parent1.put("especialtycourse_host", value1);
                Object value2 = "http://specialty-course-webfront.platform.example/";
                parent1.put("plan_host", value2);
                Object value3 = "https://score-gateway.platform.example/";
                parent1.put("report_host", value3);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 35 with three properties: two content URLs and one value that lists several host
     * names in a single string.
     */
    private void addComponent35(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.library";
                parent1.put("namespace", value);
                Object value1 = "cscom";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://cs.portal.example/v0.1/";
                parent1.put("ContentBaseUrl", value);
                Object value1 = "https://cdncs.portal.example/v0.1/";
                parent1.put("ContentDownBaseUrl", value1);
                Object value2 = "cs.portal.example,cl-cs.portal.example,fz-cs.portal.example,cdncs.portal.example";
                // Four host names are joined by commas into one String. A consumer must split on
                // the comma to get them, for example "a,b,c,d".split(",") gives four elements.
                // Adding a host means editing this one literal.
                parent1.put("ContentImageHost", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 36 with two properties. Its echannel_host value differs from the one
     * addComponent42 stores under the same key.
     */
    private void addComponent36(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component.elsearch";
                parent1.put("namespace", value);
                Object value1 = "ele-search";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://api.p.portal.example";
                parent1.put("echannel_host", value);
                Object value1 = "http://auxo-recommand-gateway.edu.web.platform.example";
                parent1.put("erecommend_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 37 with ten properties under keys with the examplayer_ prefix. Several of these
     * keys also appear in addComponent7, but this entry's set is not identical to that one.
     */
    private void addComponent37(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearning-exam-player";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 10 equals the puts below, value through value9.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(10);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://elearning-exam-api.platform.example/";
                // The capital E makes this key distinct from examplayer_examHost in addComponent7,
                // even though both hold the same address.
                parent1.put("examplayer_ExamApiHost", value);
                Object value1 = "https://elearning-answer-api.platform.example/";
                parent1.put("examplayer_answerApiHost", value1);
                Object value2 = "https://auxo-certificate-gateway.platform.example";
                parent1.put("examplayer_certificateApiHost", value2);
                Object value3 = "https://elearning-mark-api.platform.example/";
                parent1.put("examplayer_markApiHost", value3);
                Object value4 = "https://elearning-periodicexam-api.platform.example/";
                parent1.put("examplayer_perodicExamApiHost", value4);
                Object value5 = "https://elearning-periodicexam-gateway.platform.example";
                parent1.put("examplayer_perodicExamGateawayHost", value5);
                Object value6 = "https://elearning-pk-api.platform.example/";
                parent1.put("examplayer_pkApiHost", value6);
                Object value7 = "https://elearning-pk-gateway.platform.example/";
                parent1.put("examplayer_pkHost", value7);
                Object value8 = "https://questionnaire-gateway.platform.example/";
                parent1.put("examplayer_questionnaireGatewayHost", value8);
                Object value9 = "https://resource-gateway.platform.example";
                parent1.put("examplayer_resourceGatewayHost", value9);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 38 with three properties: two service hosts and an address that includes a path
     * and a query string.
     */
    private void addComponent38(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.smartcan.appfactory";
                parent1.put("namespace", value);
                Object value1 = "main_component";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://rlogger.oth.web.platform.example";
                parent1.put("exception_collection_host", value);
                Object value1 = "https://qc-report.platform.example";
                parent1.put("report_service_host", value1);
                Object value2 = "https://cdn.example/v0.1/static/release_package_repository/fullScreen.json?1111";
                // The query string is part of the stored literal. No code here adds or changes it.
                parent1.put("jsUpdateUrl", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 39 with a single bare host under baseHost.
     */
    private void addComponent39(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.pbl";
                parent1.put("namespace", value);
                Object value1 = "startup-alert-component";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pbl4push.platform.example";
                parent1.put("baseHost", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 40 with one URL that includes a version path.
     */
    private void addComponent40(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "aggregationsearchcomponent";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://search-config.platform.example/v1.0";
                parent1.put("PORTAL_URL", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 41 with three uppercase-keyed URLs. addComponent59 puts two of the same keys
     * with the same values into its own entry.
     */
    private void addComponent41(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "videolive";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-broadcasts.platform.example";
                parent1.put("VIDEO_LIVE_SER_URL", value);
                Object value1 = "https://mobile-live.platform.example";
                parent1.put("VIDEO_LIVE_SHARE_URL", value1);
                Object value2 = "https://im-replay.platform.example/v0.1";
                parent1.put("VIDEO_REPLAY_SER_URL", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 42 with three host properties. Its erecommend_host value matches what
     * addComponent7 and addComponent22 store under erecommend_gateway_host, not under
     * erecommend_host.
     */
    private void addComponent42(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-channel";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://eduapi.portal.example";
                parent1.put("echannel_host", value);
                Object value1 = "http://auxo-recommend-gateway.platform.example";
                parent1.put("erecommend_host", value1);
                Object value2 = "https://preview-gateway.platform.example";
                parent1.put("preview_host", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 43 with a single URL that includes a version path.
     */
    private void addComponent43(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "qr-code";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-qrcode-redirect.platform.example/v1.0";
                parent1.put("QRCODE_BASE_URL", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 44 with one property. Its value is the same assist address that addComponent7
     * stores under five different keys.
     */
    private void addComponent44(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-rank";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://assist-gw.platform.example";
                parent1.put("erank_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 45 with a single URL that includes a version path.
     */
    private void addComponent45(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "lbs";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://slbs.platform.example/v0.1";
                parent1.put("lbs_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 46 with a note API host and a note gateway host. The API host equals
     * ecourse_note_host in addComponent7 and addComponent8.
     */
    private void addComponent46(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-note";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-note-api.edu.web.platform.example";
                parent1.put("ele_note_api_host", value);
                Object value1 = "http://elearning-note-gateway.platform.example";
                parent1.put("ele_note_gate_way_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 47 with three URLs. One is stored under the generic key "host", which is also
     * used, with a different value, in addComponent53. The separate maps keep them apart.
     */
    private void addComponent47(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "userinfo-view-single-app";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://userinfo.platform.example/v0.1";
                parent1.put("host", value);
                Object value1 = "https://model.platform.example/v0.1";
                parent1.put("model_host", value1);
                Object value2 = "https://mypage.social.web.platform.example/v0.1";
                parent1.put("my_page_url", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 48 with two host properties. One value ends in a slash, and the other also ends
     * in a slash but uses a different scheme.
     */
    private void addComponent48(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component.cloudatlas";
                parent1.put("namespace", value);
                Object value1 = "cloud-atlas-component-bussiness";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://cloud-atlas-server.platform.example/";
                parent1.put("cloud_atlas_config_host", value);
                Object value1 = "http://cloud-atlas-collection.oth.web.platform.example/";
                parent1.put("cloud_atlas_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 49 with two hosts. my_study_host holds the value that addComponent6 puts under
     * emylearnservice_host.
     */
    private void addComponent49(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-subscription";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-channel-api.edu.web.platform.example";
                parent1.put("channel_host", value);
                Object value1 = "http://auxo-my-study-service.edu.web.platform.example";
                parent1.put("my_study_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 50 with the exercise API and gateway hosts. These are the same key names as in
     * addComponent7, but with a different scheme and a trailing slash, so the strings are not
     * equal.
     */
    private void addComponent50(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "e-exercise-course";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://elearning-course-exercise-api.platform.example/";
                parent1.put("exercise_api_host", value);
                Object value1 = "http://elearning-course-exercise-gateway.platform.example/";
                parent1.put("exercise_gateway_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 51 with a single URL that includes a version path.
     */
    private void addComponent51(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "custom-form";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://diyform-api.platform.example/v1";
                parent1.put("custom_form_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 52 with one URL. It shares its host with ALARM_CONFIG_API_BASE_URL_API in
     * addComponent21 but adds a version and API path.
     */
    private void addComponent52(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "remindcomponent";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-notify.platform.example/v1.0/api";
                parent1.put("REMIND_CONFIG_API_BASE_URL_API", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 53 with two properties built on the same host: one is the bare host, and the
     * other adds a path after it.
     */
    private void addComponent53(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "mix-gateway-biz";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://combine-agent-api.platform.example/v1/agent";
                parent1.put("MIX_GATEWAY_SDK_URL", value);
                Object value1 = "https://combine-agent-api.platform.example";
                parent1.put("host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 54 with a base URL and two service-name strings. The two names equal
     * DEPARTMENT_GROUP_SERVICE and IM_GROUP_FILE_SERVICE in addComponent21.
     */
    private void addComponent54(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "groupshareplug-in";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-group-file.platform.example/v0.3";
                parent1.put("PROPERTY_BASE_URL", value);
                Object value1 = "orgnode_disk";
                parent1.put("PROPERTY_SERVICE_NAME_DEPT_GROUP", value1);
                Object value2 = "im_group_file";
                parent1.put("PROPERTY_SERVICE_NAME_NORMAL_GROUP", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 55 with a service-name string and a host URL that includes a version path.
     */
    private void addComponent55(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social3";
                parent1.put("namespace", value);
                Object value1 = "orgs";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "org_sync";
                parent1.put("cs_service_name", value);
                Object value1 = "https://organization.platform.example/v0.6";
                parent1.put("org_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 56 with eight host properties. Two pairs of keys map to the same value, and one
     * value uses a different scheme from the rest.
     */
    private void addComponent56(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.erp";
                parent1.put("namespace", value);
                Object value1 = "userlibrary";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 8 equals the puts below, value through value7.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(8);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://ioa.office.example/";
                parent1.put("ioa", value);
                Object value1 = "https://jwork.office.example/";
                parent1.put("jwork", value1);
                Object value2 = "https://jwork.office.example/";
                // Same value as the jwork key above. Both are separate puts, so the pair must be
                // edited together for them to stay equal.
                parent1.put("jworkdebug2", value2);
                Object value3 = "https://mobileioa.office.example/";
                parent1.put("mobileioa", value3);
                Object value4 = "http://rwork.office.example/";
                parent1.put("rwork", value4);
                Object value5 = "https://transaction-process-tool.platform.example/";
                parent1.put("transaction", value5);
                Object value6 = "https://work.office.example/";
                parent1.put("work", value6);
                Object value7 = "https://work.office.example/";
                parent1.put("workdebug2", value7);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 57 with edocument_host. addComponent7 and addComponent22 hold the same value
     * under the same key.
     */
    private void addComponent57(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.hy.android";
                parent1.put("namespace", value);
                Object value1 = "reader";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://auxo-gateway.edu.web.platform.example";
                parent1.put("edocument_host", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 58 with a single uppercase-keyed URL that includes a version path.
     */
    private void addComponent58(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "rbaccmp";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://rbac.platform.example/v0.1";
                parent1.put("RBAC_URL", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 59 with two URLs, both identical in key and value to the first and third
     * properties of addComponent41.
     */
    private void addComponent59(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "videolivepush";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://im-broadcasts.platform.example";
                parent1.put("VIDEO_LIVE_SER_URL", value);
                Object value1 = "https://im-replay.platform.example/v0.1";
                parent1.put("VIDEO_REPLAY_SER_URL", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 60 with nine properties whose keys and values are all found in addComponent21 as
     * well. These are independent puts, so edits in one entry do not propagate to the other.
     */
    private void addComponent60(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component.im";
                parent1.put("namespace", value);
                Object value1 = "im-coresdk";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 9 equals the puts below, value through value8.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(9);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "product_content_im_agent_avata";
                parent1.put("AGENT_AVATAR_SERVICE", value);
                Object value1 = "https://im-agent.platform.example/v0.2/api";
                parent1.put("AGENT_URL", value1);
                Object value2 = "https://im-tools.platform.example/v0.1";
                parent1.put("APP_MENU_URL", value2);
                Object value3 = "https://imcore.platform.example/v0.2/api";
                parent1.put("ENTITY_GROUP_URL", value3);
                Object value4 = "https://im-message-search.platform.example/v2.0/";
                parent1.put("HISTORY_MSG_URL", value4);
                Object value5 = "im_conversation_file";
                parent1.put("IM_CHAT_SERVICE", value5);
                Object value6 = "https://im-conv-file.platform.example/v0.2";
                parent1.put("IM_CONV_FILE_URL", value6);
                Object value7 = "lbsim.platform.example";
                parent1.put("IM_LBS_HOST", value7);
                Object value8 = "22200";
                // A port kept as a digit string, as in addComponent21. It must be parsed before
                // numeric use.
                parent1.put("IM_LBS_HOST_PORT", value8);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 61 with a single URL that includes a version path.
     */
    private void addComponent61(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.sensitivewordfilter";
                parent1.put("namespace", value);
                Object value1 = "sensitivewordfilter";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://censor.social.web.platform.example/v0.1";
                parent1.put("censor_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 62 with one uppercase-keyed URL that includes a version path.
     */
    private void addComponent62(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ui-emotion-panel";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://imemotion.portal.example/v0.3";
                parent1.put("EMOTIONMALL_ENVKEY", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 63 with five hosts. Some values end in a slash and some do not, and the scheme
     * also varies.
     */
    private void addComponent63(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-resources-activity";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 5 equals the puts below, value through value4.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(5);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://learning-activity-service.platform.example";
                parent1.put("activity_host", value);
                Object value1 = "http://resource-gateway.edu.web.platform.example";
                parent1.put("gateway_host", value1);
                Object value2 = "https://elearning-learning-progress-api.platform.example/";
                parent1.put("progress_host", value2);
                Object value3 = "http://elearning-resplay-api.platform.example/";
                parent1.put("resplay_host", value3);
                Object value4 = "https://ndvideo-key.platform.example";
                // The same address appears in addComponent7 under ecourse_ndvideo-key and in
                // addComponent17 under resouceKey.
                parent1.put("videokey_host", value4);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 64 with three gateway hosts under keys with the ele_barrier_ prefix. The train
     * gateway value equals train2_host in addComponent3.
     */
    private void addComponent64(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "elearning-barrier";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 3 equals the three puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(3);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://business-course-gateway.platform.example";
                parent1.put("ele_barrier_business_course_gateway", value);
                Object value1 = "https://levelgame-gateway.platform.example";
                parent1.put("ele_barrier_level_game_gateway", value1);
                Object value2 = "http://elearning-train-gateway.edu.web.platform.example";
                parent1.put("ele_barrier_train_gateway", value2);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 65 with mypage_url. The same key and value are put in addComponent9 and
     * addComponent68.
     */
    private void addComponent65(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.android.org.server.adapter";
                parent1.put("namespace", value);
                Object value1 = "orgserveradapter";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://mypage.platform.example/v0.1/";
                parent1.put("mypage_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 66 with two keys holding the same address. The scheme here differs from the one
     * addComponent7 uses for assist_host.
     */
    private void addComponent66(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "e101-collection";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // Capacity 2 equals the two puts below.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://assist-gw.platform.example";
                parent1.put("assist_host", value);
                Object value1 = "https://assist-gw.platform.example";
                parent1.put("ele-collection_host", value1);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 67 with interaction_url, the same value used under that key in three other
     * entries.
     */
    private void addComponent67(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "cmtirt-sdk";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://interaction.platform.example/v0.1/";
                parent1.put("interaction_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 68 with mypage_url, identical to the value in addComponent9 and addComponent65.
     */
    private void addComponent68(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "mypagesdk";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://mypage.platform.example/v0.1/";
                parent1.put("mypage_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 69 with a single URL that includes a version path.
     */
    private void addComponent69(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "rewardcenter";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://social-reward-center.platform.example/v1.0";
                parent1.put("rewardcenter_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 70 with one property. Its value matches the backpack_url entries elsewhere, but
     * the key is pack_url, so a lookup for backpack_url here returns null.
     */
    private void addComponent70(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.social";
                parent1.put("namespace", value);
                Object value1 = "backpack-sdk";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "https://pack2.platform.example/v0.3";
                parent1.put("pack_url", value);
            }
            st.pop();
        }
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }

    /**
     * Fills index 71, the last entry in the list, with a single host that ends in a slash. Adding
     * a 73rd entry would need both a new filler like this one and a new block in createList.
     */
    private void addComponent71(Map<String, Object> peek)
    {
        Stack<Object> st = new Stack<Object>();
        st.push(peek);
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(2);
            st.push(map);
            parent.put("component", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "com.nd.sdp.component";
                parent1.put("namespace", value);
                Object value1 = "ele-live";
                parent1.put("name", value1);
            }
            st.pop();
        }
        {
            Map<String, Object> parent = (Map<String, Object>)st.peek();
            // One property, capacity 1.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(1);
            st.push(map);
            parent.put("properties", st.peek());
            {
                Map<String, Object> parent1 = (Map<String, Object>)st.peek();
                Object value = "http://webapi.live.example/";
                parent1.put("elelive_authority_host", value);
            }
            st.pop();
        }
        // The stack again holds only the entry map. When this method returns, createList pops the
        // entry and returns the complete 72-entry list.
        Map<String, Object> map = (Map<String, Object>)st.peek();
    }
}
