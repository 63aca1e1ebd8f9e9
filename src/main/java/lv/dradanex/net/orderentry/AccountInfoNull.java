/*
 * Gives read and write access to an optional account-info group held in a MessageData buffer that
 * other views also use. The int at offset_ is not the group itself but the position where the
 * group's data starts, and zero there means no group has been allocated. Every accessor goes
 * through getDataOffset, so reading or writing a field of an unallocated group throws; hasValue
 * lets a caller check first. Fields sit at fixed byte positions from the group start, and several
 * are gated on the buffer's protocol minor version: writes are dropped and reads return null or
 * false when the buffer is older. Nested groups and arrays come back as views over the same
 * buffer, so writing through them changes this message.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public  class AccountInfoNull {
     /**
      * Buffer that holds the group; this class keeps only a reference to it, so changes made
      * through any other view of the same buffer show up here.
      */
     MessageData data_;
    /**
     * Position of the 4-byte slot that holds the group's start offset, not the start of the field
     * data.
     */
    int offset_;

    public AccountInfoNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    /**
     * Reads the slot directly instead of calling getDataOffset, so this is the one member that
     * does not throw on an unallocated group.
     */
    public boolean hasValue() throws Exception
    {
        return (data_.getInt(offset_) != 0);
    }

    public void setId(long value) throws Exception
    {
        // Id takes group bytes 0 to 7, and Type follows at 8.
        data_.setLong(getDataOffset() + 0, value);
    }

    public long getId() throws Exception
    {
        return data_.getLong(getDataOffset() + 0);
    }

    public void setType(AccountType value) throws Exception
    {
        // Stored as its unsigned code (GROSS 0, NET 1, CASH 2); a null argument throws
        // NullPointerException because toUInt is called on it.
        data_.setUInt(getDataOffset() + 8, value.toUInt());
    }

    public AccountType getType() throws Exception
    {
        // fromUInt throws if the stored code is anything other than 0, 1 or 2.
        return AccountType.fromUInt(data_.getUInt(getDataOffset() + 8));
    }

    public void setName(String value) throws Exception
    {
        // The text fields from 12 to 84 are spaced 8 bytes apart, so each one takes a fixed 8-byte
        // slot in the group however long the string is.
        data_.setUStringNull(getDataOffset() + 12, value);
    }

    public String getName() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 12);
    }

    public void setFirstName(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 20, value);
    }

    public String getFirstName() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 20);
    }

    public void setLastName(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 28, value);
    }

    public String getLastName() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 28);
    }

    public void setPhone(String value) throws Exception
    {
        // Phone, ZipCode and Email use the StringNull pair while the other text fields use
        // UStringNull; a getter must keep the same form as its setter.
        data_.setStringNull(getDataOffset() + 36, value);
    }

    public String getPhone() throws Exception
    {
        return data_.getStringNull(getDataOffset() + 36);
    }

    public void setCountry(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 44, value);
    }

    public String getCountry() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 44);
    }

    public void setCity(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 52, value);
    }

    public String getCity() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 52);
    }

    public void setAddress(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 60, value);
    }

    public String getAddress() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 60);
    }

    public void setZipCode(String value) throws Exception
    {
        data_.setStringNull(getDataOffset() + 68, value);
    }

    public String getZipCode() throws Exception
    {
        return data_.getStringNull(getDataOffset() + 68);
    }

    public void setDescription(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 76, value);
    }

    public String getDescription() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 76);
    }

    public void setEmail(String value) throws Exception
    {
        data_.setStringNull(getDataOffset() + 84, value);
    }

    public String getEmail() throws Exception
    {
        return data_.getStringNull(getDataOffset() + 84);
    }

    public void setRegistDate(Date value) throws Exception
    {
        // RegistDate takes 8 bytes, from 92 up to Flags at 100.
        data_.setDateTime(getDataOffset() + 92, value);
    }

    public Date getRegistDate() throws Exception
    {
        return data_.getDateTime(getDataOffset() + 92);
    }

    public void setFlags(AccountFlags value) throws Exception
    {
        data_.setUInt(getDataOffset() + 100, value.toUInt());
    }

    public AccountFlags getFlags() throws Exception
    {
        return AccountFlags.fromUInt(data_.getUInt(getDataOffset() + 100));
    }

    public void setLeverage(Integer value) throws Exception
    {
        // Leverage takes 4 bytes at 104, and the nullable doubles that follow take 8 bytes each,
        // at 108, 116, 124 and 132.
        data_.setIntNull(getDataOffset() + 104, value);
    }

    public Integer getLeverage() throws Exception
    {
        return data_.getIntNull(getDataOffset() + 104);
    }

    public void setMargin(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 108, value);
    }

    public Double getMargin() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 108);
    }

    public void setEquity(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 116, value);
    }

    public Double getEquity() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 116);
    }

    public void setMarginCallLevel(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 124, value);
    }

    public Double getMarginCallLevel() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 124);
    }

    public void setStopOutLevel(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 132, value);
    }

    public Double getStopOutLevel() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 132);
    }

    public void setModifyTime(Date value) throws Exception
    {
        data_.setDateTime(getDataOffset() + 140, value);
    }

    public Date getModifyTime() throws Exception
    {
        return data_.getDateTime(getDataOffset() + 140);
    }

    public Balance newBalance() throws Exception
    {
        // Passes newGroup the slot position and a group size of 24, then wraps the offset that
        // newGroup returns. balance() reads the same slot, so its hasValue reports whether this
        // has run.
        int groupOffset = data_.newGroup(getDataOffset() + 148, 24);
        return new Balance (data_, groupOffset);
    }

    public BalanceNull balance() throws Exception
    {
        // Only wraps the slot and allocates nothing; its field accessors throw until newBalance
        // has filled the slot.
        return new BalanceNull(data_, getDataOffset() + 148);
    }

    public AssetArray assets() throws Exception
    {
        // The array view uses the two-argument constructor, so its required version is 0 and,
        // unlike the fields below, it is not gated on the buffer version.
        return new AssetArray(data_, getDataOffset() + 172);
    }

    @Deprecated
    public ThrottlingInfo throttling() throws Exception
    {
        // Not version-gated, unlike throttlingEx, which uses its own position at 249.
        return new ThrottlingInfo(data_, getDataOffset() + 180);
    }

    public void setReportCurrency(String value) throws Exception
    {
        // Below minor 4 the write is dropped without an error, and the getter returns null, so the
        // caller cannot tell a missing field from a null value.
        if(data_.getProtocolMinorVersion() < 4) return;
        
        data_.setStringNull(getDataOffset() + 196, value);
    }

    public String getReportCurrency() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 4)
        {
            return null;
        }
        else
        {
            return data_.getStringNull(getDataOffset() + 196);
        }        
    }

    public void setTokenCommissionCurrency(String value) throws Exception
    {
        // The three token-commission fields at 204, 212 and 220 all use the same minor-5 gate.
        if(data_.getProtocolMinorVersion() < 5) return;
        
        data_.setStringNull(getDataOffset() + 204, value);
    }

    public String getTokenCommissionCurrency() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 5)
        {
            return null;
        }
        else
        {
            return data_.getStringNull(getDataOffset() + 204);
        }        
    }

    public void setTokenCommissionCurrencyDiscount(Double value) throws Exception
    {
        if(data_.getProtocolMinorVersion() < 5) return;
        
        data_.setDoubleNull(getDataOffset() + 212, value);
    }

    public Double getTokenCommissionCurrencyDiscount() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 5)
        {
            return null;
        }
        else
        {
            return data_.getDoubleNull(getDataOffset() + 212);
        }        
    }

    public void setTokenCommissionEnabled(boolean value) throws Exception
    {
        if(data_.getProtocolMinorVersion() < 5) return;
        
        // The boolean takes one byte at 220, which is why Overdraft starts at 221 and the later
        // offsets are odd.
        data_.setBool(getDataOffset() + 220, value);
    }

    public boolean getTokenCommissionEnabled() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 5)
        {
            // Returns false rather than null because the return type is primitive, so an old
            // buffer looks the same as a stored false.
            return false;
        }
        else
        {
            return data_.getBool(getDataOffset() + 220);
        }        
    }

    public Overdraft newOverdraft() throws Exception
    {
        // Checks no version, whereas overdraft() returns null below minor 20.
        int groupOffset = data_.newGroup(getDataOffset() + 221, 24);
        return new Overdraft (data_, groupOffset);
    }

    public OverdraftNull overdraft() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 20)
        {
            return null;
        }
        else
        {
            return new OverdraftNull(data_, getDataOffset() + 221);
        }        
    }

    public void setMarginLevelState(MarginLevelStates value) throws Exception
    {
        if(data_.getProtocolMinorVersion() < 22) return;
        
        // The branch is needed because toUInt cannot be called on null; passing null to
        // setUIntNull stores the field's null form.
        if (value != null)
        {
            data_.setUIntNull(getDataOffset() + 245, value.toUInt());
        }
        else
        {
            data_.setUIntNull(getDataOffset() + 245, null);
        }    
    }

    public MarginLevelStates getMarginLevelState() throws Exception
    {
        if(data_.getProtocolMinorVersion() < 22)
        {
            return null;
        }
        else
        {
            Integer value = data_.getUIntNull(getDataOffset() + 245);
            // For example, a stored null gives null, and a stored 1 gives
            // MarginLevelStates.fromUInt(1).
            return (value != null) ? MarginLevelStates.fromUInt(value) : null;
        }        
    }

    public ThrottlingInfoEx throttlingEx() throws Exception
    {
        // Needs minor 41 or later; 249 is the highest group offset this class uses.
        if(data_.getProtocolMinorVersion() < 41)
        {
            return null;
        }
        else
        {
            return new ThrottlingInfoEx(data_, getDataOffset() + 249);
        }        
    }

    int getDataOffset() throws Exception
    {
        // For example, a slot holding 0 throws "Group is not allocated", and a slot holding 300
        // makes getType read at 308.
        int groupOffset = data_.getInt(offset_);
        if (groupOffset == 0)
            throw new Exception("Group is not allocated");
        return groupOffset;
    }
}
