/*
 * Reuses the issue-response fields unchanged and narrows the chainable setters once more; each
 * cast succeeds since every parent setter returns the same instance.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

class TokenReissueResponse : TokenIssueResponse() {

    override fun setFactor_2(factor: String): TokenReissueResponse {
        return super.setFactor_2(factor) as TokenReissueResponse
    }

    override fun setValue_2(value: String): TokenReissueResponse {
        return super.setValue_2(value) as TokenReissueResponse
    }

    override fun setHash_2(hash: String): TokenReissueResponse {
        return super.setHash_2(hash) as TokenReissueResponse
    }

}
