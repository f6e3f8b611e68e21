/**
 * Plain holder of application text details and a numeric code; the code starts at -1 and every
 * text starts null.
 */
final class ServiceInfo
{
String appName;
int appCode;
String appTitle;
String appDescription;
String appVendorUrl;
String appSupportEmail;
String appDeviceNote;

ServiceInfo()
{
appName = null;
appCode = -1;
appTitle = null;
appDescription = null;
appVendorUrl = null;
appSupportEmail = null;
appDeviceNote = null;
}

}
