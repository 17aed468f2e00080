package cn.melberix.android.account.bean;

/**
 * Body of the profile change. Only the values set are sent; the others stay as they are.
 * birthday is in seconds.
 */
public class UpdateInformationVO {
    private String nickname;
    private String avatar_url;
    private Integer sex;
    private Long birthday;

    public UpdateInformationVO nickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdateInformationVO avatar_url(String avatarUrl) {
        this.avatar_url = avatarUrl;
        return this;
    }

    public UpdateInformationVO sex(int sex) {
        this.sex = sex;
        return this;
    }

    public UpdateInformationVO birthday(long birthday) {
        this.birthday = birthday;
        return this;
    }
}
