package fm.icelink;

/**
 * A conference of Links to several peers. Only the type is used here (a Link's conference is null
 * when it stands alone).
 */
public class Conference extends BaseConference
{
}
