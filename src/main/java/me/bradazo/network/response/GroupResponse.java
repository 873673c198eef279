/*
 * Jackson model of an experiments block: a group id and its PreABTest variations, bound through
 * the accessors with unknown keys ignored.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import me.bradazo.Models.PreABTest;

/**
 * The props' "experiments": the user's AB group and the experiment variations it brings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupResponse {
    /**
     * 0 when the key is absent.
     */
    private int groupId;
    /**
     * Preset empty so a reply without abTests iterates as empty; an explicit JSON null still
     * reaches the setter and leaves null.
     */
    private ArrayList<PreABTest> abTests = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public ArrayList<PreABTest> getAbTests() {
        return abTests;
    }

    public void setAbTests(ArrayList<PreABTest> abTests) {
        this.abTests = abTests;
    }
}
