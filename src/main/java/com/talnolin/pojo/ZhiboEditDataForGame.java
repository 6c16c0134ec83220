/*
 * Extends ZhiboEditDataForEvent with a Team0 and a Team1 reference, stored and returned as given;
 * like its parent, it is not Serializable.
 */
package com.talnolin.pojo;

public class ZhiboEditDataForGame extends ZhiboEditDataForEvent {
    private Team0 team0;
    private Team1 team1;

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
}
