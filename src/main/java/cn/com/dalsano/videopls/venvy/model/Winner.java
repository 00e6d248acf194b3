/*
 * Names one lottery winner by user id and user name. Both start as empty strings, so toString
 * prints no null unless a setter passes one in.
 */
package cn.com.dalsano.videopls.venvy.model;

public class Winner {

    private String userId = "";
    private String userName = "";


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * User id "7" and user name "n1" give "winner : { userId : 7, userName : n1 } ".
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("winner : {").append(" userId : ")
                .append(userId)
                .append(", userName : ")
                .append(userName)
                .append(" } ");

        return sb.toString();
    }
}
