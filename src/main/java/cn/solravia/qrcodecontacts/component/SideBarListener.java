package cn.solravia.qrcodecontacts.component;

/**
 * Hears which letter of the side bar is under the finger.
 */
public interface SideBarListener {

    void showLetter(String letter, int index);

    void hideLetter();
}
