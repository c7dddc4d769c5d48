/*
 * Holds a list of selected members with a stored limit and reports each real addition or removal
 * as a (code, member) pair; adding a present member or removing an absent one changes nothing and
 * emits nothing.
 */
package com.nd.module_im.group.bean;

import android.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SelectionHolder {
    private List<String> members;
    private int limit;
    /**
     * A PublishSubject does not replay, so subscribers see only changes made after they subscribe.
     */
    private PublishSubject<Pair<Integer, String>> changes;
    public SelectionHolder(List<String> initials, int limit) {
        members = new ArrayList<>();
        // Initial members are copied in without emitting change events.
        members.addAll(initials);
        changes = PublishSubject.create();
        this.limit = limit;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<Pair<Integer, String>> observeChanges() {
        return changes;
    }

    public boolean hasMember(String member) {
        return members.contains(member);
    }

    // Emits (1, member) when a member is added
    public void addMember(String member) {
        if (!members.contains(member)) {
            members.add(member);
            changes.onNext(Pair.create(1, member));
        }
    }

    // Emits (2, member) when a member is removed
    public void removeMember(String member) {
        if (members.contains(member)) {
            members.remove(member);
            changes.onNext(Pair.create(2, member));
        }
    }

    public List<String> getMembers() {
        // Returns the live list, so edits through it emit no change events.
        return members;
    }

    public int getLimit() {
        return limit;
    }
}
