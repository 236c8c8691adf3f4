/*
 * Holds one device's information as Gson maps it from a JSON object, with each field bound to its
 * JSON key by @SerializedName so the Java names can differ from the keys (fw, fwVer, fwSub). The
 * getters and setters only store and return fields, except getFirmware, which builds a display
 * version from two fields.
 */
package pl.cydavan.fibo;

import com.google.gson.annotations.SerializedName;

class InfoOUrzadzeniuExtranet {
    @SerializedName("model")
    private String model;
    @SerializedName("fw")
    private String firmware;
    @SerializedName("regNo")
    private String regNo;
    @SerializedName("fwVer")
    private int firmwareVersion;
    @SerializedName("fwSub")
    private String firmwareSub;
    @SerializedName("uniqueNumber")
    private String uniqueNumber;
    @SerializedName("serialNumber")
    private String serialNumber;
    @SerializedName("cardId")
    private String cardId;
    @SerializedName("lastUpdate")
    private String lastUpdate;
    @SerializedName("isFiscal")
    private boolean isFiscal;
    @SerializedName("fiscalDate")
    private String fiscalDate;
    @SerializedName("servicemanId")
    private String servicemanId;
    @SerializedName("lastMaintenance")
    private String lastMaintenance;
    @SerializedName("lastSentDocNum")
    private String lastSentDocNum;
    @SerializedName("lastSavedDocNum")
    private String lastSavedDocNum;

    @SerializedName("nip")
    private String nip;

    public String getModel() { return model; }
    /**
     * Joins the firmware text and the version number with a dot; the number is passed as text to
     * globale.padLeft with width 2 and pad character '0'. A null firmware appears as the text null
     * before the dot.
     */
    public String getFirmware() { return firmware+"."+globale.padLeft(String.valueOf(firmwareVersion), 2, '0'); }
    public String getRegNo() { return regNo; }
    public int getFirmwareVersion() { return firmwareVersion; }
    public String getFirmwareSub() { return firmwareSub; }
    public String getUniqueNumber() { return uniqueNumber; }
    public String getSerialNumber() { return serialNumber; }
    public String getCardId() { return cardId; }
    public String getLastUpdate() { return lastUpdate; }
    public boolean isFiscal() { return isFiscal; }
    public String getFiscalDate() { return fiscalDate; }
    public String getServicemanId() { return servicemanId; }
    public String getLastMaintenance() {return lastMaintenance;}
    public String getNip() {return nip;}

    // Settery
    public void setModel(String model) { this.model = model; }
    /**
     * Sets only the raw firmware part, so a following getFirmware returns the given text plus the
     * dot and the stored version, not the value passed here.
     */
    public void setFirmware(String firmware) { this.firmware = firmware; }
    public void setFirmwareVersion(int firmwareVersion) { this.firmwareVersion = firmwareVersion; }
    public void setFirmwareSub(String firmwareSub) { this.firmwareSub = firmwareSub; }
    public void setUniqueNumber(String uniqueNumber) { this.uniqueNumber = uniqueNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public void setLastUpdate(String lastUpdate) { this.lastUpdate = lastUpdate; }
    public void setFiscal(boolean fiscal) { isFiscal = fiscal; }
    public void setFiscalDate(String fiscalDate) { this.fiscalDate = fiscalDate; }
    public void setServicemanId(String servicemanId) { this.servicemanId = servicemanId; }
    public void setLastMaintenance(String lastMaintenance) { this.lastMaintenance = lastMaintenance;}
    public String getLastSentDocNum() {return lastSentDocNum;}
    public void setLastSentDocNum(String lastSentDocNum) {this.lastSentDocNum = lastSentDocNum;}
    public String getLastSavedDocNum() {return lastSavedDocNum;}
    public void setLastSavedDocNum(String lastSavedDocNum) {this.lastSavedDocNum = lastSavedDocNum;}
    public void setNip(String nip) { this.nip = nip; }
}
