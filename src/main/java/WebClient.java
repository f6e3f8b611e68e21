/*
 * MIDlet entry point that builds the browser on first start, brings back a screen after a pause
 * and shuts the browser down on destroy. The first startApp creates the Display, the BrowserScreen
 * held in the static core field, and device, storage, settings and profile state through Util. It
 * then asks core.loadData whether to go on before it shows the splash screen and starts core. The
 * static instance and core fields let other classes reach the running MIDlet and its screen. Most
 * of the class is public static final tables of interface text.
 */
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet {

    /**
     * Assigned at the start of the first startApp and null until then.
     */
    public Display display = null;
    /**
     * Set by pauseApp and cleared when startApp resumes; it selects the resume branch.
     */
    private boolean paused = false;
    /**
     * Guards the one-time setup so a later startApp call never rebuilds the core screen.
     */
    private boolean firstStart = true;
    /**
     * When set, a resume prefers the screen already showing over the splash screen.
     */
    public boolean resumeToMain = false;
    /**
     * Copied from the splash screen's alternate mode at startup and passed to
     * core.setAlternateMode.
     */
    public boolean useAlternate = false;
    /**
     * Static, so BrowserCanvas can reach onLongPress through it; it stays null until the first
     * startApp builds it.
     */
    public static BrowserScreen core = null;
    public SplashScreen splashScreen = null;
    /**
     * Set in the constructor, so it is available before startApp runs.
     */
    public static WebClient instance = null;

    /**
     * Menu captions in a fixed order. Empty strings hold slots, so adding or removing an entry
     * shifts the index of every later caption. final fixes only the array reference, and its
     * elements can still be reassigned.
     */
    public static final String[] menuLabels = {"Open","Navigation","Tools","Mobile","Preference","Exit","Home","URL",
         "Quick Search",
           "Bookmark","Search","URL","Help","Reload","","Forward","Save As","General Setting",
           "Display Settings","Network Setting","Browser Settings","Forward","Back","Window",
           "Next","Previous","New Window","Close Tab","Open in Background","","",
           "Add Bookmark","Reload","Send SMS","Settings","Copy","Selected Text","Selected Links","Current Screen",
           "File Manager","File","Download Manager", "Save As","Shortcuts","Reset Default","Clear History",
           "Find in Page","Zoom Image","Whole Page","Save to UC Disc","Call","Themes","","Rotate Screen",
           "Check Network","Minimize","Close All Tabs","Save Image","Close Tab","History","Shortcut Menu",
           "Font Size","Large","Medium","Small","About","Auto Refresh",
           "Share","Operation Mode","Common Mode","Mouse Mode","Help",
           "Site Sharing","Share SMS","Report Website"
    };

    /**
     * Command button labels; the empty string holds its slot as in the menu table.
     */
    public static final String[] buttonLabels = {"Menu","Cancel","Save","Forward","Back","OK","",
      "Return","Switch","Select","Search","Micro","Photo","Remake"
    };

    /**
     * Choices for the text editing menu.
     */
    public static final String[] editMenuLabels = {"OK","Cancel","Empty","Paste","Input History"};

    /**
     * Progress texts, padded with empty strings before the final loading message.
     */
    public static final String[] statusMessages = {"Connecting.","Recieve Data ","Download Image ","Open the Page ",
      "Wait : Auto Refresh","","","","","","","","",""
        ,"Loading....."};

    /**
     * Security warning texts, with an empty string as the last entry.
     */
    public static final String[] securityWarnings = {"URL","There may be Deduction Phenomenon\uff01","May be Fake Website\uff01",
      "There may be Potential Risks \uff01",""};

    /**
     * Texts for a failed page load, including suggested recovery steps and the captions of their
     * buttons.
     */
    public static final String[] pageErrorMessages = {"Page Load Error","Error Code\uff1a","Response Code: ", " * Please check the network configurtion is correct",
           " * This site may not be available or too busy","Please Try Following Steps\uff1a","Back","Return","Check Network","Search Again"};

    /**
     * Labels for the settings screens; words such as "No" and "Off" repeat because each entry is a
     * separate slot.
     */
    public static final String[] settingsLabels = {"Font Size","Small","Medium","Large","Image Quality","No","Micro",
      "Low","Normal","High","Network Type","Monternet","Direct Internet","Cached Page","Page Size", "Download Section",
      "Phone Browser","HTTP","Pre-read Type","Off","On","","Smooth Scrolling","Full Screen","General Setting","Save Succesfully",
      "Secondary Connection","Save Login Information","Auto Login",
      "Browser Type","User Agent (UA)","WAP Access via Server", "Browser","Page Optimization","Folding Mode",
      "No","Off","UA Type","Shadow Connection (Sony Ericsson non-touch screen phones are strongly recommended to turn it on)" ,
      "Background Lights","Rotation Setting","Rotate Left","Rotate Right","Scroll Bar Setting","Not Set","Proxy Server Setting",
      "Default Proxy ","Pop-up Information","Not Recieved","Receive","Address Bar Auto Complete","Zoom Mode","Audio Tone","","Settings",
      "URL Security Tips","Tips Before Download","Close Security Scan Before Downloading!"};

    /**
     * General prompts and messages; some write quotation marks as Unicode escapes and one holds a
     * line break written as \n.
     */
    public static final String[] uiStrings = {"Submit","Reset", "Enter URL","Search", "Zoom Ratio",
     "Select", "Normal Network","Network Connection Error, Contact Your Operator, Check Network Settings",
     "Close and Restart UC Browser","Bookmark", "History","More","Empty", "Tips: Memory Full, Please Clean Some Disc Space!","Theme Manager",
     "Click to Use  ","> More Themes >","Limit Over",
     "\u201cOK\u201d Call phone Browser to download.","Untitled","Please Enter Keyword",
     "Statistics","Theme Not Compatible, Please Download Other Theme.","Phone Number","Message Contents",
     "Send","Tell a friend","Currently Using","Send SMS","Prompt",
     "OK to Exit UC Browser? Unofficial Translation By Dana Morrow, Enjoy.",
     "Pixels","Prompt","Repliction Failure","Empty Clipboard !","Clipboard","OK","Modify","Remove","Remove All",
     "Return", "Register","Page Info","Page URL","Link URL","Image URL","Available Memory","Total Memory",
     "Operation Succesful!","Sure to Do This?","Operation Failed!","Browse...","No Input Records !",
     "Page URL:","Highlight Image URL:","Highlight Link URL:","Page Title:","Images:","Number of Objects:",
     "Total Memory:","Available Memory:","Upload","Download","Page Cache","Input History",
     "Access History","Access Flow","COOKIES","Successfully Cleared !","Edit","Error","Search Engine",
     "Max Windows Limit is ", "\u201cOK\u201d Calling Phone Browser for download and Install, press OK for continue, \n\"Cancel\" will use HTTP download, will not install.",
     "I Recommend You to Use UC Browser. Visit at http://mobile.browser.example","Show Original","Screen Adaptation","File Name",
     "Install","Open","Save","Cancel",": Call phone browser to download and install",
     ": Call phone browser for download and open to file", ": UC Browser download and save to your phone",
     "Tips","Installation Failed","Download Theme","Preview: View The Content Directly ",": Not recommended, only for advance users",
     "(Recommended)","(Not Recommended)","Please Enter Refresh Interval (Seconds)", "Refresh Interval Not Less Than 30 and Greater Than 999",
     "Are You Sure, UC Browser to Restore The Default Setting and Delete All User Data?","Default Key For Zoom ",
     "Copy Succesfull", "Copy Failed, Copy of Content Over.", "Paste Failed, Too Many Contents","Switch","Mode",
     "Please Enter Contents","Do Not Support","This Feature is Used to Send Normal Messages will Not Result Extra Charges.","Upload Photo",
     "Initialized Camera...","Picture Size:","Upload Photos from Camera",
     "Initialization Failed!", "Processing The Picture...","Start Camera Fails, We Recommend That You Restart Your Browser and try again",
     "\u3010Tip\u3011","1. SE phone camera, first time need to restart your Browser","2. Allow the camera, select Yes",
     "Select Share Site","Updating, Please Wait....","Scan Operation Failed\uff01","OK to Delete All Clipboard Entries\uff1f"};


    /**
     * Bookmark screen texts, including the confirmation prompts for deleting and overwriting.
     */
    public static final String[] bookmarkLabels = {"Bookmark","Menu","Return","Open","New","Add Bookmark","New Folder",
       "Manage","Edit","Move Up","Move Down","Move to Folder","Sync Manager","Remove","Remove All",
       "Export","Import",
       "Add Bookmark","List","Title","Path","Save",
       "Edit Bookmark","Modify Folder","OK","OK to Delete Bookmark?",
       "List","/","OK to Delete All Bookmarks?",
       "Input Not Complete, Please Continue After Complete!","Bookmark Sync",
       "Open in Background","Bookmark with Same Name Already Exist. Want Overwrite?","Move to Top ","Move to Bottom","Share Bookmark"};


    /**
     * Messages for the shortcut key editor.
     */
    public static final String[] shortcutMessages = {"Reset Default","Empty","Shortcut Key Can Not be Modified!",
        "Saved Succesfully !"};

    /**
     * Texts for checking and downloading updates; one slot is empty.
     */
    public static final String[] upgradeMessages = {"Check for Updates","View Details","Server Busy, Please Wait for Update\uff01",
      "Download Upgrade Package (Direct Download with Phone Browser):", "","Download Installation Address","Clint Upgrade"};


    /**
     * Labels for the fields of an OMA download descriptor, followed by the error shown when the
     * object URI is missing.
     */
    public static final String[] omaMessages = {"OMA Download","OK by Agreement to Download OMA?","Type",
      "Name","Size","Vendor","ObjectURI","InstallNotifyURI","NextURI","InstallParam",
      "OMA Error, OjbectURI does not exist"
    };

    /**
     * File manager and save dialog texts, including hints about file names the device may reject.
     */
    public static final String[] fileManagerLabels = {"File System", "Return", "Menu", "Open","Remove", "Copy", "Paste", "Rename","Operation","Properties",
          "Position","Size","Modified","Read","Writable","Hidden","Name",
          "Copy Succesfull, Select Folder for Paste.","Please Copy The File!","Select Folder",
          "Exit","Select File","File Operation Failed!",
         "Download","File Name","Please Enter File Name","Save Path",
        "Select Folder","Save","* Check file name it should not too long","* Check file name it should not have special characters",
        "File Name Already Exists, So Change File Name if Want to Save!",
        "Create File Failed\uff1a","Change File Manager Right.","Please Try Another Folder",
        "* Due to phone restrictions\uff1bUC Browser will rename file to download ",
          "Multimedia Data into Memory Card or Download in Folder, The File \u201c_\u201d Was Revised to \u201c.\u201d Can be Properly Installed.\n",
           "Download Task Succesfully Added","File Downloaded Succesfully","This File Not Support Resume, Restart After Re-download, Want to Continue?",
          "Downloading File, Sure You Want to Exit?",
          "Images","Music","Ringtones","Photo","Video","Select","Save Page","Saved Pages",
        "*Tips*","* Some phone not allow long file name.","* Some phone not allow chinese file name","* Some phone not allow special character in file name",
        "* Make sure save path should not root directory","Succesfully Saved in \"Menu/Open/Saved Pages\"."
      };

    /**
     * Download manager labels, task states and prompts.
     */
    public static final String[] downloadLabels = {"Switch", "Exit", "Download Manager", "Pause Download", "Resume Download", "Redownload", "Remove Task",
           "Wait","Pause","Complete","Error","Delete File","Task have been Downloaded","Downloading","","Details", "Save Path",
          "File Size","Downloaded", "Speed", "File Manager", "Support HTTP","Remove All","Failed to Create File","Upload","Disc Space",
          "Surplus","New Download","Download", "Downloaded", "Start All","Pause All","UC Browser","Phone Browser",
          "Theme Downloaded, Want to Install ?",
           "Install Theme","Theme Downloaded, Use Download Manager to Install.",
          "Downloaded, Want to Open?","Open File","Download Complete",
          "Optimization Tips","Close Tips","Open Tips","Comment"};


    /**
     * Theme list caption followed by two theme names.
     */
    public static final String[] themeNames ={"Themes","Classic","Night"};

    /**
     * Startup progress and network check messages, including dial-up prompts.
     */
    public static final String[] startupMessages = {"Initialization: ", " UC Browser ", " Configurtion Data", " Dynamic Data ", " Check for Update",
            " Update Data", " Welcome to UC Browser", " Cancel ", " Testing Network", " Welcome to UC Browser", " Starting", " Test Network Complete",
             "Please Wait, Checking Phone Fonts", "", "Time", "", "Network Failure",
            "Contact your Operator for Active Data Plan", "Mobile Card: ", "Unicom Card: ", "Telecom Card\uff1a","tel:10086","tel:10010","tel:10000",
            "Click Dail-up","Click Here For Home Page"};

    /**
     * Labels for the input dialog's commands.
     */
    public static final String[] dialogLabels = {"OK","Open New Window","Symbol/Paste(*)","Empty","Return","Remove"};

    /**
     * Hints that pair keypad keys with actions.
     */
    public static final String[] keypadHints = {"Press '0' For Home Page","Press '9' For Forward","Press '7' For Back",
      "Press '*' For Refresh","Press '1' For New Window","Press '3' For Switch Window","Press '#+2' For Open Bookmark",
      "Press '1' For New Window","Press '1' For Add Bookmark "};

    /**
     * Names of the actions that keys can be assigned to.
     */
    public static final String[] keyMappingNames = {"Home", "Shortcut Menu","Move up","Switch",
                "Page Up/Move Left","Confirm","Page Down/Move Right","Back","Move down","Forward",
                "Reload","Enter URL","New Background Tab",
                "Bookmark", "Previous Tab","Add Bookmark","Quick Search",
                "Close Tab","File Manager","Copy","Top/Bottom", "Not to Switch",
                "Toggle FullScreen","General Setting","Pop-up Menu",
                "Page Info","Clear History","Download Manager","Change Theme","Rotate Screen",
                "Save Image","Open the Read-link"
    };

    /**
     * Saving the instance here makes WebClient.instance available as soon as the platform
     * constructs the MIDlet.
     */
    public WebClient() {
        instance = this;
    }

    /**
     * The first call runs setup once; later calls either resume after pauseApp or just show core.
     */
    public void startApp() {
        if (firstStart) {
            firstStart = false;
            try {
                // The display is obtained first because the catch below uses it to fall back to
                // core.
                display = Display.getDisplay(this);
                // core is created before the Util calls because loadProfile reads from it.
                core = new BrowserScreen(this);
                Util.initDevice();

                   Util.initStorage();
                   Util.loadSettings();

                Util.setResetFlag(false);
                Util.applyProfile(Util.loadProfile(core));

               // A negative result requests destruction. notifyDestroyed returns normally, so setup
               // returns here and shows no splash.
               if (core.loadData(Config.startupLevel, 5) < 0) {
                    // The finally block still runs on this return, so core.finishStartup is called
                    // even when startup is cancelled.
                    notifyDestroyed();
                    return;
                }
                // The splash's alternate mode comes from the stored mode setting and is mirrored
                // into useAlternate.
                splashScreen = new SplashScreen(this);
                splashScreen.alternateMode = Util.isOn(BrowserScreen.modeSetting);
                useAlternate = splashScreen.alternateMode;

                // The splash becomes current before core.start, so it is on screen while the core
                // starts.
                this.display.setCurrent(splashScreen);

                splashScreen.showStep(1);
                core.start();
                core.setAlternateMode(useAlternate);

            } catch (Throwable th) {
                // Any failure during setup leaves the core screen showing instead of the splash.
                display.setCurrent(core);
            } finally {
                // core stays null when setup fails before BrowserScreen is built, and then
                // finishStartup is skipped.
                if (core != null) {
                    core.finishStartup();
                }
            }
        } else if (paused) {
            // Example: if the app paused while the splash was still in state 1, the splash
            // returns. Otherwise a non-splash screen that was current is set again, and as a last
            // resort core is shown.
            if (resumeToMain) {
                if (splashScreen != null && splashScreen.state == 1) {
                    display.setCurrent(splashScreen);
                } else if (display.getCurrent() != null && !(display.getCurrent() instanceof SplashScreen)) {
                    // Setting the current displayable again brings it back to the foreground after
                    // the pause.
                    display.setCurrent(display.getCurrent());
                } else {
                    display.setCurrent(core);
                }
            } else if(splashScreen != null){
                // Without resumeToMain only the splash is restored; if there is none, setCurrent
                // is not called.
                display.setCurrent(splashScreen);
            }
            paused = false;
        } else {
            // A startApp after setup with no pause before it shows core directly.
            display.setCurrent(core);
        }
    }

    public void pauseApp() {
        // Only records the pause; nothing is released here.
        paused = true;
    }

    public void destroyApp(boolean unconditional) {
        // unconditional is ignored, and shutdown is requested whenever the core screen exists.
        if (core != null) {
            core.shutdown();
        }
    }

    public static boolean openFileExternally(String path) {
        try {
            Registry registry = Registry.getRegistry("WebClient");
            Invocation invocation = new Invocation("file://" + path);
            registry.invoke(invocation);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
