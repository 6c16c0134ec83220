/*
 * Serializable container for a Team0, a Team1 and a list of ZhiboDetailReply items, with getters
 * and setters that store and return the same references; toString prints the reply list first,
 * then both teams.
 */
package com.talnolin.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if the Team0, Team1 and list objects it refers to are
 * serializable too.
 */
public class ZhiboDetailData implements Serializable {
    private Team0 team0;
    private Team1 team1;
    private List<ZhiboDetailReply> reply;
    public Team0 getTeam0() {
        return team0;
    }
    public void setTeam0(Team0 team0) {
        this.team0 = team0;
    }
    public Team1 getTeam1() {
        return team1;
    }
    public void setTeam1(Team1 team1) {
        this.team1 = team1;
    }
    public List<ZhiboDetailReply> getReply() {
        return reply;
    }
    public void setReply(List<ZhiboDetailReply> reply) {
        this.reply = reply;
    }
    @Override
    public String toString() {
        return "ZhiboDetailData [reply=" + reply + ", team0=" + team0
                + ", team1=" + team1 + "]";
    }

}
