/*
 * Java front end to a native library: loading the class loads the native code, a single shared
 * instance is handed out, and each public DDP method forwards its arguments unchanged to a private
 * native method and returns that method's int result. DDPCreate returns a long context value, and
 * every other method takes a long ctx as its first argument. Discovery and the two renew methods
 * report through a FOUNDDEVICEPROC. The other commands report through a COMMANDPROC, which
 * receives a command index, an error code and an info object. No result code or callback value is
 * interpreted in Java.
 */
package com.drarano.ddp;

import com.drarano.ddp.data.Change_Password_Connection_Info;
import com.drarano.ddp.data.Connection_Info;
import com.drarano.ddp.data.Discover_Connection_Info;
import com.drarano.ddp.data.Renew_DHCP_Connection_Info;
import com.drarano.ddp.data.Renew_Static_IP_Connection_Info;
import com.drarano.ddp.data.Set_AG_Profile_Info;
import com.drarano.ddp.data.Set_Date_Time_Connection_Info;
import com.drarano.ddp.data.Set_Device_Name_Connection_Info;
import com.drarano.ddp.data.Set_IPv4_Connection_Info;
import com.drarano.ddp.data.Set_SNMP_Configuration_Connection_Info;

public class DDP {

    static {
        // Runs once when the class is initialized, before any native method on it can be called;
        // if the library cannot be found, class loading fails and no DDP method is usable.
        System.loadLibrary("DDPlib");
    }

    /**
     * Holds the one instance that getInstance hands out; it stays null until the first call.
     */
    private static DDP instance=null;
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DDP() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one DDP.
     */
    public static DDP getInstance(){
        if (instance == null){
            instance = new DDP();
        }
        return instance;
    }

    /**
     * The native side takes plain Object parameters; the public wrappers below fix the concrete
     * Java types at compile time before passing them through.
     */
    private native int changePassword(long ctx, Object ccpInfo,Object commandProc);
    /**
     * Produces the long context value that the public wrappers pass back as ctx.
     */
    private native long create(String pcap,boolean ip_changeable,boolean IPv6_enable );
    private native int destroy(long ctx);
    private native int discovery(long ctx, Object discoverInfo,Object founddeviceProc);
    private native int factoryReset(long ctx, Object connInfo, int type, Object commandProc);
    private native int getDateTime(long ctx,Object connInfo,Object commandProc);
    private native int getSNMPConfiguration(long ctx, Object connInfo, Object commandProc);
    private native int information(long ctx, Object connInfo, Object commandProc);
    private native int informationAndQuerySupportedOptionalFunction(long ctx, Object connInfo, Object commandProc);
    private native int querySupportedOptionalFunction(long ctx, Object connInfo, Object commandProc);
    private native int reboot(long ctx, Object connInfo, int type, Object commandProc);
    private native int renewDHCP(long ctx, Object renewInfo, Object founddeviceProc);
    private native int renewStaticIP(long ctx, Object renewInfo,Object founddeviceProc);
    private native int reset(long ctx, Object connInfo, int type, Object commandProc);
    private native int setAGProfile(long ctx, Object connInfo, Object agProInfo, Object commandProc);
    private native int setDateTime(long ctx,Object sdtInfo,Object commandProc );
    private native int setDeviceName(long ctx,Object sdnInfo,Object commandProc );
    private native int setIPv4Address(long ctx,Object sIIPv4nInfo,Object commandProc );
    private native int setSNMPConfiguration(long ctx, Object sSCInfo, Object commandProc);
    private native int setTimeout(long ctx, long timeout, long timeout2);
    private native int stopDiscovery(long ctx);
    private native int userVerification(long ctx,Object userveryInfo,Object commandProc);

    /**
     * Each wrapper adds no checks, conversion or state of its own, so a null argument or an
     * invalid ctx goes straight to the native code.
     */
    public int DDPChangePassword(long ctx, Change_Password_Connection_Info ccpInfo,  COMMANDPROC commandProc){
        return this.changePassword(ctx,ccpInfo,commandProc);
    }
    public long DDPCreate(String pcap,boolean ip_changeable,boolean IPv6_enable ){
        return this.create(pcap,ip_changeable,IPv6_enable);
    }
    public int DDPDestroy(long ctx){
        return this.destroy(ctx);
    }
    /**
     * Takes a FOUNDDEVICEPROC instead of a COMMANDPROC; the renew methods below use the same
     * callback type.
     */
    public int DDPDiscovery(long ctx, Discover_Connection_Info discoverInfo, FOUNDDEVICEPROC founddeviceProc){
        return this.discovery(ctx,discoverInfo,founddeviceProc);
    }
    public int DDPFactoryReset(long ctx, Connection_Info connInfo, int type, COMMANDPROC commandProc){
        return this.factoryReset(ctx,connInfo,type,commandProc);
    }
    public int DDPGetDateTime(long ctx, Connection_Info connInfo,COMMANDPROC commandProc){
        return this.getDateTime(ctx,connInfo,commandProc);
    }
    public int DDPGetSNMPConfiguration(long ctx, Connection_Info connInfo, COMMANDPROC commandProc){
        return this.getSNMPConfiguration(ctx,connInfo,commandProc);
    }
    public int DDPInformation(long ctx, Connection_Info connInfo, COMMANDPROC commandProc){
        return this.information(ctx,connInfo,commandProc);
    }
    public int DDPInformationAndQuerySupportedOptionalFunction(long ctx, Connection_Info connInfo, COMMANDPROC commandProc){
        return this.informationAndQuerySupportedOptionalFunction(ctx,connInfo,commandProc);
    }
    public int DDPQuerySupportedOptionalFunction(long ctx, Connection_Info connInfo, COMMANDPROC commandProc){
        return this.querySupportedOptionalFunction(ctx,connInfo,commandProc);
    }
    /**
     * The caller's mode is passed on as the native method's type argument.
     */
    public int DDPReboot(long ctx, Connection_Info connInfo, int mode, COMMANDPROC commandProc){
        return this.reboot(ctx,connInfo,mode,commandProc);
    }
    public int DDPRenewDHCP(long ctx, Renew_DHCP_Connection_Info renewInfo, FOUNDDEVICEPROC founddeviceProc){
        return this.renewDHCP(ctx,renewInfo,founddeviceProc);
    }
    public int DDPRenewStaticIP(long ctx, Renew_Static_IP_Connection_Info renewInfo,FOUNDDEVICEPROC founddeviceProc){
        return this.renewStaticIP(ctx,renewInfo,founddeviceProc);
    }
    public int DDPReset(long ctx, Connection_Info connInfo, int type,  COMMANDPROC commandProc){
        return this.reset(ctx,connInfo,type,commandProc);
    }
    /**
     * The only wrapper that takes two data objects, the plain connection info and the profile
     * info, and passes both in that order.
     */
    public int DDPSetAGProfile(long ctx, Connection_Info connInfo, Set_AG_Profile_Info agProInfo, COMMANDPROC commandProc){
        return this.setAGProfile(ctx,connInfo,agProInfo,commandProc);
    }
    public int DDPSetDateTime(long ctx,Set_Date_Time_Connection_Info sdtInfo, COMMANDPROC commandProc ){
        return this.setDateTime(ctx,sdtInfo,commandProc);
    }
    public int DDPSetDeviceName(long ctx,Set_Device_Name_Connection_Info sdnInfo, COMMANDPROC commandProc ){
        return this.setDeviceName(ctx,sdnInfo,commandProc);
    }
    public int DDPSetIPv4Address(long ctx,Set_IPv4_Connection_Info sIIPv4nInfo, COMMANDPROC commandProc ){
        return this.setIPv4Address(ctx,sIIPv4nInfo,commandProc);
    }
    public int DDPSetSNMPConfiguration(long ctx, Set_SNMP_Configuration_Connection_Info sSCInfo, COMMANDPROC commandProc){
        return this.setSNMPConfiguration(ctx,sSCInfo,commandProc);
    }
    /**
     * commandTimeout goes into the native timeout parameter and wolTimeout into timeout2, so
     * swapping the arguments swaps which timeout each value sets.
     */
    public int DDPSetTimeout(long ctx, long commandTimeout,long wolTimeout){
        return this.setTimeout(ctx,commandTimeout,wolTimeout);
    }
    public int DDPStopDiscovery(long ctx){
        return this.stopDiscovery(ctx);
    }
    /**
     * Takes a plain Connection_Info, the same type used by the information and reset commands,
     * rather than a dedicated data class.
     */
    public int DDPUserVerification(long ctx,Connection_Info userveryInfo,COMMANDPROC commandProc){
        return this.userVerification(ctx,userveryInfo,commandProc);
    }

}
