package com.welmelio.pixivhelper.user;

import java.util.ArrayList;

/**
 * Holds a list of user previews and a next_url string as public fields.
 */
public class UserPreviews {

    public ArrayList<UserPreview> user_previews;
    public String next_url;
}
