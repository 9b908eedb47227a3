package cn.m4399.operate;

/**
 * Plain stand-in for the operate SDK's User, which this project doesn't hold: a signed-in account
 * (its uid and the login state token a server would verify); empty when nobody is signed in.
 */
public class User {
    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", state=" + state + "}";
    }
}
